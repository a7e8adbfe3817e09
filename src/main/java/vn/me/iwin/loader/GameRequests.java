/*
 * Turns each request into one frame: send writes the fields in argument order into a byte buffer
 * and hands the command and bytes to ServerManager, which queues them for its writer thread. Each
 * request method fixes the field order and, through the Java type of every argument, the byte
 * width on the wire. The single instance only links reply listeners to PacketHandler; the request
 * methods are static and need no instance, but their frames are dropped until ServerManager has an
 * open connection.
 */
package vn.me.iwin.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import vn.me.iwin.model.ChatMessage;
import vn.me.iwin.model.MessageBox;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.model.UserProfile;
import vn.me.iwin.network.ServerManager;

/**
 * The one request sender: a static method per request, and the registry of reply listeners.
 * A request is one frame: byte command, int body length, body (see README, "Wire format").
 */
public final class GameRequests {
    /**
     * Created once, by the first getInstance call and with that call's context; later contexts
     * only reach ServerManager.
     */
    private static GameRequests instance;
    private final PacketHandler handler;

    private GameRequests(Context context) {
        handler = PacketHandler.getInstance(context);
    }

    public static GameRequests getInstance(Context context) {
        // Done on every call and before the null check, so ServerManager gets a context for
        // getServers and connect even when the instance already exists.
        ServerManager.getInstance().setContext(context);
        if (instance == null) instance = new GameRequests(context);
        return instance;
    }

    public final void addListener(LoadListener listener) {
        // The change is made while holding the handler's own monitor, so it excludes any other
        // code that locks the same handler.
        synchronized (handler) {
            handler.addListener(listener);
        }
    }

    public final void removeListener(LoadListener listener) {
        synchronized (handler) {
            handler.removeListener(listener);
        }
    }

    /**
     * Reports only the socket's state; isRunning checks the reader thread instead, and the two can
     * differ.
     */
    public static boolean isConnected() {
        return ServerManager.getInstance().isConnected();
    }

    public static boolean isRunning() {
        return ServerManager.getInstance().isRunning();
    }

    /**
     * Sends one request. Each field is written by its type: Byte, Short, Integer, Long, Boolean,
     * String (UTF); a byte[] or int[] is written as a byte count, then its items.
     */
    static void send(int command, Object... fields) {
        // The body is built in memory first, so a bad field throws before anything is queued and
        // no partial frame is sent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // null matches no instanceof test, so a null field ends in the
            // IllegalArgumentException below with the message "field null".
            for (Object field : fields) {
                // The boxed type picks the width: Byte 1, Short 2, Integer 4, Long 8 and Boolean 1
                // byte, while a String gets a 2-byte length plus modified UTF-8. So
                // requestServerText casts to byte and sends 1 byte, while sendComment's int kind
                // takes 4.
                if (field instanceof Byte) out.writeByte((Byte) field);
                else if (field instanceof Short) out.writeShort((Short) field);
                else if (field instanceof Integer) out.writeInt((Integer) field);
                else if (field instanceof Long) out.writeLong((Long) field);
                else if (field instanceof Boolean) out.writeBoolean((Boolean) field);
                else if (field instanceof String) out.writeUTF((String) field);
                else if (field instanceof byte[]) {
                    // The count goes in one byte, and writeByte keeps only its low 8 bits, so a
                    // count above 255 wraps: 256 items announce 0.
                    out.writeByte(((byte[]) field).length);
                    out.write((byte[]) field);
                } else if (field instanceof int[]) {
                    // Example: {3, 7} becomes the byte 2 followed by two 4-byte ints, 9 bytes in
                    // all.
                    out.writeByte(((int[]) field).length);
                    for (int value : (int[]) field) out.writeInt(value);
                } else throw new IllegalArgumentException("field " + field);
            }
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail, so this rethrow is not expected to
            // run; it spares callers a checked exception.
            throw new IllegalStateException(e);
        }
        // Queued only when ServerManager holds an output stream; otherwise the frame is dropped
        // without notice.
        ServerManager.getInstance().send(command, bytes.toByteArray());
    }

    // ---- Requests. Each area keeps its requests in its own block below; the numbers are in README.

    // -- start, login, server list

    /** Logs in with the client version of the connection; answered by 3 (account) or 4 (error text). */
    public static void login(String user, String password) {
        // The version is read at call time, which is why connect(user, password, version) stores
        // it before calling here; it goes as a third UTF string.
        send(1, user, password, ServerManager.getInstance().version);
    }

    /** Asks for the server text number n (1 SMS text, 6 events, 7 events flag); answered by 72. */
    public static void requestServerText(int n) {
        // n is cast to one byte, so it must lie in -128..127; 300 would be sent as 44.
        send(72, (byte) n);
    }

    /** The inverse of ChooseServerActivity.serializeServers: "name|host:port;..." to servers. */
    public static ArrayList<ChatMessage> parseServerList(String value) {
        // Example: "name|host:5000" gives bar 4 and colon 9, so the host is "host", the port 5000
        // and the name "name", passed in that order.
        ArrayList<ChatMessage> servers = new ArrayList<>();
        // An empty value still splits into one empty entry, which the colon test skips, so the
        // result is then an empty list.
        for (String entry : value.split(";")) {
            int bar = entry.indexOf('|');
            // lastIndexOf lets the host itself contain colons; only the text after the last colon
            // is read as the port.
            int colon = entry.lastIndexOf(':');
            // Skips entries with no colon (colon -1) and entries whose only colon comes before the
            // bar, as in "h:1|x", where colon 1 is not past bar 3.
            if (colon <= bar) continue;
            try {
                // Without a bar, bar is -1: the host starts at index 0 and Math.max yields an
                // empty name. trim accepts spaces around the port, as in "host: 5000 ".
                servers.add(new ChatMessage(entry.substring(bar + 1, colon),
                        Integer.parseInt(entry.substring(colon + 1).trim()), entry.substring(0, Math.max(bar, 0))));
            } catch (NumberFormatException e) {
                // an entry without a port number is skipped
            }
        }
        return servers;
    }

    /** Registers an account (register mode of the login screen); answered by 10 (the result text). */
    public static void register(String user, String password) {
        send(3, user, password);
    }

    /** Asks whether an account can be registered by SMS; answered by 35. */
    public static void requestSmsRegistration() {
        send(35);
    }

    // -- lobby: games, rooms, tables

    /** Chooses a game; answered by 61. */
    public static void requestRoomList(byte gameId) {
        send(61, gameId);
    }

    /** The rooms of the chosen game; answered by 6. */
    public static void requestRooms() {
        send(6);
    }

    /** The tables of a room; answered by 7. */
    public static void requestBoards(byte roomId) {
        send(7, roomId);
    }

    /** Sits at a table; answered by 8 (the table) or 10 (error text). */
    public static void joinBoard(byte room, byte table, String password) {
        // The password is a UTF string that is sent even when empty; room and table take one byte
        // each.
        send(8, room, table, password);
    }

    /** Sits at any free table; answered by 8. */
    public static void requestAutoJoin() {
        send(2);
    }

    /** A player's details; answered by 34. */
    public static void requestUserDetails(int userId) {
        send(34, userId);
    }

    /** The idle players who can be invited to the table; answered by 78 with code 2. */
    public static void requestWaitingPlayers() {
        // Command 78 carries a one-byte code that picks the list: 1 for rankings, 2 here and 3 for
        // job names.
        send(78, (byte) 2);
    }

    // -- social: friends, chat, inbox, profile, password

    /** A private message to a player, who gets it as 5. */
    public static void sendMessage(int userId, String text) {
        send(5, userId, text);
    }

    /** A comment to the admins (kind 5 = feedback). */
    public static void sendComment(int kind, String text) {
        // kind is an int, so it takes four bytes, unlike the byte codes of most requests.
        send(42, kind, text);
    }

    /** The friend list; answered by 29. */
    public static void loadFriends() {
        send(29);
    }

    /** Adds a friend by nick name; answered by 32. */
    public static void addFriend(String nick) {
        // Both overloads use 32, and the leading byte tells which field follows: 0 then a UTF nick
        // name, 1 then a 4-byte id.
        send(32, (byte) 0, nick);
    }

    /** Adds a friend by id; answered by 32. */
    public static void addFriend(int userId) {
        send(32, (byte) 1, userId);
    }

    /** Invites a friend to the current table; the friend gets 74. */
    public static void inviteFriend(int userId) {
        send(74, userId);
    }

    /** Saves the own profile; answered by 40/1. */
    public static void saveProfile(PlayerProfile profile) {
        // The call fixes the order: name, gender, detail, note, status, extra, job, address. level
        // is not sent, and a null String field makes send throw.
        send(15, profile.name, profile.gender, profile.detail, profile.note, profile.status, profile.extra,
                profile.job, profile.address);
    }

    /** Answered by 41 (any code) or 10 (error text). */
    public static void requestChangePassword(UserProfile profile) {
        // The passwords are read at call time; a null one makes send throw
        // IllegalArgumentException.
        send(41, profile.currentPassword, profile.newPassword);
    }

    /** Deletes a friend; answered by 33. */
    public static void removeFriend(int userId) {
        send(33, userId);
    }

    /** The job names (78/3), which fill NameLookup.entries. */
    public static void requestJobNames() {
        send(78, (byte) 3);
    }

    // -- money and shop

    /** The top-up options; answered by 44. */
    public static void requestTopUpOptions() {
        send(44);
    }

    /** Scratch-card top-up with the option's type and the card's serial and code; answered by 17 or 10. */
    public static void transferMoney(MessageBox item, String serial, String code) {
        // item.type and item.kind are written at their declared widths, then serial and code as
        // UTF strings.
        send(17, item.type, item.kind, serial, code);
    }

    /** The own profile (40/1). */
    public static void requestInitialData() {
        // Command 40 takes a one-byte code: 1 for the profile, 2 for assets, 3 for achievements,
        // which adds the game id.
        send(40, (byte) 1);
    }

    /** The own assets (40/2). */
    public static void requestAssets() {
        send(40, (byte) 2);
    }

    /** The shop's categories under a category (0 = the root), for a gender (101/1). */
    public static void requestShopCategories(int category, byte kind, byte page) {
        // Command 101 starts with a one-byte code; for codes 1 to 3 an int category, the kind byte
        // and the page byte follow.
        send(101, (byte) 1, category, kind, page);
    }

    /** A page of a shop category (101/2). */
    public static void requestItems(int category, byte kind, byte page) {
        send(101, (byte) 2, category, kind, page);
    }

    /** A page of the own items of a category, for the wardrobe (101/3). */
    public static void requestCategoryItems(int category, byte kind, byte page) {
        send(101, (byte) 3, category, kind, page);
    }

    /** A player's worn items (101/12). */
    public static void requestPlayerItems(String userName, byte kind) {
        send(101, (byte) 12, userName, kind);
    }

    /** An item's details (101/5). */
    public static void requestItemDetail(int id) {
        send(101, (byte) 5, id);
    }

    /** Buys the items (101/6). */
    public static void buyItems(int count, int[] ids) {
        // count goes as a 4-byte int ahead of ids, and ids carries its own one-byte length, so
        // both counts reach the server.
        send(101, (byte) 6, count, ids);
    }

    /** Wears or takes off items (101/7). */
    public static void setItemsEquipped(int count, int[] ids, boolean equipped) {
        // The boolean comes last, after the id list, as one byte.
        send(101, (byte) 7, count, ids, equipped);
    }

    /** A room item's details (101/9). */
    public static void requestRoomInfo(int id) {
        send(101, (byte) 9, id);
    }

    /** An owned item's details, for the wardrobe's details dialog (101/4). */
    public static void requestItemUse(int id) {
        send(101, (byte) 4, id);
    }

    /** Sells an owned item (101/11). */
    public static void requestItemSell(int id) {
        send(101, (byte) 11, id);
    }

    /** Buys an avatar picture; answered by 43. */
    public static void purchaseItem(int avatarId) {
        send(43, avatarId);
    }

    /** Transfers win to another player; answered by 17 (new balance) or 10 (error text). */
    public static void transferWin(String recipient, long amount) {
        // amount is a long and takes eight bytes.
        send(57, recipient, amount);
    }

    /** The avatar pictures for sale; answered by 39. */
    public static void requestAvatarShop() {
        send(39);
    }

    // -- info: achievements, events, top lists

    /** A game's achievements (40/3). */
    public static void requestAchievements(byte gameId) {
        send(40, (byte) 3, gameId);
    }

    /** The list of rankings; answered by 78/1. */
    public static void requestRateTitles() {
        send(78, (byte) 1);
    }

    /** The players of one ranking (0 = richest, a game = its strongest); answered by 30 or 31. */
    public static void requestTopPlayers(int id) {
        // id is cast to a byte, so it must fit in -128..127.
        send(30, (byte) id);
    }

    // -- game boards, shared

    /** Table chat; the table gets 9. */
    public static void sendChat(byte room, byte table, String text) {
        send(9, room, table, text);
    }

    /** Leaves the table; the table gets 14. */
    public static void leaveBoard(byte room, byte table) {
        send(14, room, table);
    }

    /** Sets the table's bet; answered by 11 or 19. */
    public static void setBetMoney(byte room, byte table, int money) {
        send(11, room, table, money);
    }

    /** Ready or not; the table gets 16. */
    public static void setReady(byte room, byte table, boolean ready) {
        send(16, room, table, ready);
    }

    /** Starts the game; the table gets 20. */
    public static void startGame(byte room, byte table) {
        send(20, room, table);
    }

    /** The owner sets the table's password; "" removes it. */
    public static void setBoardPassword(byte room, byte table, String password) {
        // An empty password is still sent, as a two-byte zero length.
        send(93, room, table, password);
    }

    /** The owner sets how many players the table takes (2 to 4). */
    public static void setMaxPlayers(byte room, byte table, byte count) {
        send(94, room, table, count);
    }

    /** The owner kicks a player; the table gets 11 (the player's id). */
    public static void kickPlayer(byte room, byte table, int userId) {
        send(95, room, table, userId);
    }

    // -- card games

    /** Tiến lên: skips the turn; the table gets 49. */
    public static void skipTurn(byte room, byte table) {
        send(96, room, table);
    }

    /** Tiến lên: plays cards; the table gets 21. */
    public static void fireCards(byte room, byte table, byte[] cards) {
        // cards becomes a one-byte count followed by one byte per card.
        send(21, room, table, cards);
    }

    /** Tiến lên: claims an instant win. */
    public static void sendInstantWin(byte room, byte table) {
        send(81, room, table);
    }

    /** Bài cào: shows the cards (each as Orientation.getPosition()). */
    public static void sendCards(byte room, byte table, ArrayList<Orientation> cards) {
        // The list is copied into an array, and positions below reduces each card to one byte.
        send(82, room, table, positions(cards.toArray(new Orientation[0])));
    }

    /** Xì dách: a move (0 stand, 1 draw ...). */
    public static void sendAction(byte room, byte table, byte move) {
        send(83, room, table, move);
    }

    /** Xì dách: picks a seat, or -1. */
    public static void sendChoice(byte room, byte table, int seat) {
        // seat is an int, so -1 is sent as four bytes.
        send(84, room, table, seat);
    }

    /** Phỏm: lays cards on another player's meld. */
    public static void attachCardsTo(byte room, byte table, int[] cards, int playerId) {
        // Each card goes as a 4-byte int after a one-byte count, followed by the player's id.
        send(85, room, table, cards, playerId);
    }

    /** Phỏm: lays cards. */
    public static void attachCards(byte room, byte table, int[] cards) {
        send(86, room, table, cards);
    }

    /** Phỏm: discards a card. */
    public static void fireCard(byte room, byte table, byte card) {
        send(87, room, table, card);
    }

    /** Phỏm: takes the discarded card into a meld. */
    public static void eatCard(byte room, byte table, int[] cards, byte card) {
        // The meld's cards come first, as a count and ints, then the taken card as one byte.
        send(88, room, table, cards, card);
    }

    /** Phỏm: shows the melds (each card as its position, as 85 to 88 send it). */
    public static void showPhom(byte room, byte table, Orientation[] cards) {
        // Each card is reduced to one byte, so at most 255 cards fit the one-byte count.
        byte[] positions = new byte[cards.length];
        for (int i = 0; i < positions.length; i++) positions[i] = cards[i].position;
        send(89, room, table, positions);
    }

    /**
     * Keeps the array's order, so positions[i] belongs to the i-th card.
     */
    private static byte[] positions(Orientation[] cards) {
        byte[] positions = new byte[cards.length];
        for (int i = 0; i < positions.length; i++) positions[i] = cards[i].getPosition();
        return positions;
    }

    /** Phỏm: draws a card. */
    public static void drawCard(byte room, byte table) {
        send(90, room, table);
    }

    // -- board games

    /** A move from one square to another; the table gets 21. */
    public static void sendMove(byte room, byte table, byte from, byte to) {
        send(92, room, table, from, to);
    }

    /** Offers the opponent a draw (they get 23). */
    public static void offerDraw(byte room, byte table) {
        send(120, room, table);
    }

    /** Answers a draw offer: accepted ends the game (37), refused tells the offerer (27). */
    public static void answerDraw(byte room, byte table, boolean accept) {
        // accept is written as one byte, 1 or 0.
        send(121, room, table, accept);
    }

    /** Gives up the game; the table gets the result, 37. */
    public static void resign(byte room, byte table) {
        send(122, room, table);
    }

    /** Caro: the turn time in seconds (20, 30 or 40). */
    public static void setTurnTime(byte room, byte table, byte seconds) {
        send(123, room, table, seconds);
    }

    /** Tetris: rows this player cleared; the opponent gets rows to add (80, id 0). */
    public static void reportTetrisRows(byte room, byte table, byte count) {
        send(124, room, table, count);
    }

    /** Tetris: this player's well height; the opponent gets it as 80, id 1. */
    public static void reportTetrisHeight(byte room, byte table, byte height) {
        send(125, room, table, height);
    }

    /** Tetris: this player's well is full; the table gets the result, 37. */
    public static void reportTetrisGameOver(byte room, byte table) {
        send(126, room, table);
    }

    /** Cờ vua: a pawn's move to the last row and the piece it becomes; the table gets 21. */
    public static void promote(byte room, byte table, byte from, byte to, byte piece) {
        send(127, room, table, from, to, piece);
    }

    // -- images

    /** An item image; answered by 79 (type 1). */
    public static void requestItemImage(int id) {
        // The type byte says which kind of image is meant; the id is an int here and a short for
        // types 2 to 4.
        send(79, (byte) 1, id);
    }

    /** A thumbnail; answered by 79 (type 2). */
    public static void requestThumb(short id) {
        send(79, (byte) 2, id);
    }

    /** The dashboard background; answered by 79 (type 3). */
    public static void requestBackground(short id) {
        send(79, (byte) 3, id);
    }

    /** A full item image; answered by 79 (type 4). */
    public static void requestFullImage(short id) {
        send(79, (byte) 4, id);
    }

    /** An avatar picture; answered by 38. */
    public static void requestAvatar(short id) {
        // The id takes two bytes and no type byte comes before it.
        send(38, id);
    }
}
