/*
 * Runs a card-game board screen with up to four seats. It takes the player list from the shared
 * Session and maps it to screen seats through seatOrder, where seat 0 holds the local account. It
 * then redraws player views, the cards board and the menu bar as the game and room events arrive
 * through the on… methods. Local actions such as firing, skipping, readying, chatting, betting,
 * kicking and inviting are checked here first and then sent through GameRequests. The shared state
 * is the players list, the local hand in cardPile, the last played combination, currentTurnId and
 * the gameActive and roundEnded flags. A per-second tick, message -2 on messageHandler, is
 * re-armed by setRemainingTime.
 */
package vn.me.iwin.ui.games;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.Block;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.Packet;
import vn.me.iwin.model.Payload;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Slot;
import vn.me.iwin.model.Timing;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.GameEventListener;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuBarView;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.ui.views.TienLenCardsOnBoardView;
import vn.me.iwin.util.CardRules;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

public class TienLenBoardActivity extends IWinActivity implements View.OnTouchListener {

    /**
     * Read from the launching intent's extras in onCreate; roomId, roomLevel and roomName are
     * handed back to BoardListActivity by openBoardList.
     */
    private byte gameId;
    private byte roomId;
    private byte roomLevel;
    private String roomName;
    /**
     * Set to "DEFAULT" in onCreate when the intent has no action, so once onCreate has run,
     * openBoardList's emptiness check passes.
     */
    private String intentAction;

    private FrameLayout boardLayout;
    TienLenCardsOnBoardView cardsBoard;

    MenuBarView menuBar;
    private TextView betMoneyText;
    LinearLayout tickerBorder;
    TextView tickerText;

    PlayerOnBoardView player0View;
    PlayerOnBoardView player1View;
    PlayerOnBoardView player2View;
    PlayerOnBoardView player3View;
    /**
     * Indexed by screen seat, in the same order as seatOrder: playerViews[s] shows
     * players.get(seatOrder[s]).
     */
    private PlayerOnBoardView[] playerViews;

    private ChatMessageView chatView0;
    private ChatMessageView chatView1;
    private ChatMessageView chatView2;
    private ChatMessageView chatView3;

    /**
     * Used to cap each chat bubble at a quarter of the screen width.
     */
    private int screenWidth;
    private int screenHeight;

    // Chat UIs
    LinearLayout chatLayout;
    private EditText chatDialogInput;
    EditText chatInput;
    private InputMethodManager inputMethodManager;
    private Button sendButton;

    // Dialog UIs
    ActionPopupWindow invitePopup;
    ActionPopupWindow settingPopup;
    ActionPopupWindow emoticonPopup;
    EditText moneyInput;
    EditText passwordInput;
    EditText replyInput;
    EditText feedbackInput;
    UserDetails selectedUser;
    Dialog kickDialog;
    private View userDetailsView;
    private ImageView avatarView;

    /**
     * The local player's hand as Orientation objects. It is replaced by the dealt entries at round
     * start, loses cards when the server confirms a local play, and is emptied on reset or when
     * the local player's remaining cards are shown.
     */
    private ArrayList cardPile = new ArrayList();
    /**
     * Same list object as session.items, assigned in onCreate. An entry with id -1 is an empty
     * seat, and entries are blanked in place rather than removed, so indexes stay stable.
     */
    ArrayList players;
    /**
     * Index of the local account in players, found once in onCreate; onReadyClicked reads the
     * local ready flag through it.
     */
    private int mySeatIndex = -1;
    /**
     * Id of the player allowed to act now, or -1 for nobody. Firing sets it to -1 until the server
     * names the next turn.
     */
    int currentTurnId = -1;
    int selectedPlayerId = -1;
    private String selectedPlayerName = "";
    Session session;

    /**
     * True only while the local player must open the first round and holds card id 0; any
     * selection fired under it must include that card.
     */
    boolean mustPlayLowest = false;
    boolean gameActive;
    boolean roundEnded;
    /**
     * True after joining or after seat changes, and false once a game ends; it gates the
     * opening-card rule and is passed to the instant-win check.
     */
    private boolean roundStarted = true;
    private byte[] selectedCards;
    private byte selectedCardType;
    private int lastPlayedRank = 0;
    /**
     * The combination currently on the table, kept both as Orientation objects and as raw ids with
     * its type; an empty list means the next player may lead anything.
     */
    private ArrayList lastPlayedCards;
    private byte[] lastPlayedBytes;
    private byte lastPlayedType;
    private ArrayList boardCards;
    /**
     * seatOrder[s] is the index into players drawn at screen seat s: 0 is the local player, 1
     * next, 2 opposite, 3 previous.
     */
    int[] seatOrder = new int[4];
    /**
     * Turn length taken from the deal; onCardsPlayed falls back to 30 when it is still 0.
     */
    private long turnTimeout;
    /**
     * Countdown value read by the -2 tick; setRemainingTime keeps at most one tick pending.
     */
    long remainingMillis;
    Handler messageHandler = new BoardMessageHandler(this);
    private GameEventListener gameListener = new BoardGameListener(this);
    /**
     * Wall-clock time in milliseconds at which the current turn runs out, for example now + 30000
     * for a 30-second turn.
     */
    private long turnDeadline;
    private int pendingReadyFee;
    /**
     * Set as soon as any play arrives and cleared at game end; while set, a non-owner cannot
     * toggle ready.
     */
    private boolean turnInProgress;

    /**
     * Linear scan by id. It returns "" when the id is not seated, which onPlayerSkipped reads as a
     * player who has left.
     */
    private String findPlayerName(int playerId) {
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id == playerId) {
                return player.name;
            }
        }
        return "";
    }

    /**
     * Sorts cardIds in place, so the caller's array changes too, and rebuilds boardCards from it.
     * If the cards belong to the local player, the local hand is emptied because those cards are
     * now on the table. The seat comes from ViewUtils.findSeat.
     */
    private void showPlayedCards(int playerId, byte[] cardIds) {
        CardRules.sort(cardIds);
        boardCards = new ArrayList();
        for (int i = 0; i < cardIds.length; i++) {
            boardCards.add(new Orientation(cardIds[i]));
        }
        if (playerId == GlobalConfig.account.id) {
            cardPile.clear();
        }
        showCardsOnBoard(cardIds, ViewUtils.findSeat(seatOrder, players, playerId));
    }

    private void showBetMoney(long money) {
        betMoneyText.setText(ViewUtils.formatMoney(money) + "$");
    }

    /**
     * Exchange sort ascending by Orientation.position, in place and quadratic. Example: positions
     * [5, 2, 9] become [2, 5, 9] after the first pass swaps 5 and 2; later comparisons find
     * nothing out of order.
     */
    private static void sortCards(ArrayList cards) {
        int count = cards.size();
        for (int i = 0; i < count - 1; i++) {
            for (int j = i + 1; j < count; j++) {
                Orientation cardI = (Orientation) cards.get(i);
                Orientation cardJ = (Orientation) cards.get(j);
                if (cardI.position > cardJ.position) {
                    Orientation temp = (Orientation) cards.get(i);
                    cards.set(i, cards.get(j));
                    cards.set(j, temp);
                }
            }
        }
    }

    // Moves the ticker next to the player view at the given seat.
    void moveTickerToSeat(int seat) {
        // getLeft, getTop and getBottom are 0 until the player views are laid out, so this only
        // lands correctly after layout. Each seat adds its own pixel offset, applied as padding of
        // tickerBorder.
        switch (seat) {
            case 0: {
                int left = player0View.getLeft();
                int top = player0View.getTop();
                tickerBorder.setPadding(left + 10, top - 10, 0, 0);
                break;
            }
            case 1: {
                int left = player1View.getLeft();
                int top = player1View.getTop();
                tickerBorder.setPadding(left - 10, top + 10, 0, 0);
                break;
            }
            case 2: {
                int left = player2View.getLeft();
                int bottom = player2View.getBottom();
                tickerBorder.setPadding(left + 20, bottom + 10, 0, 0);
                break;
            }
            case 3: {
                int right = player3View.getRight();
                int top = player3View.getTop();
                tickerBorder.setPadding(right + 10, top + 20, 0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws the cards, then records them as the combination to beat. lastPlayedBytes keeps a
     * reference to cardIds, and its type comes from CardRules.getCombinationType.
     */
    private void showCards(byte[] cardIds, int seat) {
        showCardsOnBoard(cardIds, seat);
        lastPlayedCards = new ArrayList();
        lastPlayedBytes = cardIds;
        for (int i = 0; i < cardIds.length; i++) {
            lastPlayedCards.add(new Orientation(cardIds[i]));
        }
        lastPlayedType = CardRules.getCombinationType(lastPlayedBytes);
    }

    /**
     * Seat 0 is always shown because it is the local player. Seats 1 to 3 are hidden when their
     * entry has a negative id. The owner badge goes on the seat whose id equals session.count with
     * tier -1; this method only ever sets it, never clears it.
     */
    private void updateSeatViews(int[] seatOrder, ArrayList players) {
        PlayerState player = (PlayerState) players.get(seatOrder[0]);
        player0View.setVisibility(View.VISIBLE);
        player0View.setPlayer(player);
        if (player.id == session.count && player.tier == -1) {
            player0View.setOwner(true);
        }
        player = (PlayerState) players.get(seatOrder[1]);
        if (player.id >= 0) {
            player1View.setVisibility(View.VISIBLE);
            player1View.setPlayer(player);
            if (player.id == session.count && player.tier == -1) {
                player1View.setOwner(true);
            }
        } else {
            player1View.setVisibility(View.GONE);
        }
        player = (PlayerState) players.get(seatOrder[2]);
        if (player.id >= 0) {
            player2View.setVisibility(View.VISIBLE);
            player2View.setPlayer(player);
            if (player.id == session.count && player.tier == -1) {
                player2View.setOwner(true);
            }
        } else {
            player2View.setVisibility(View.GONE);
        }
        player = (PlayerState) players.get(seatOrder[3]);
        if (player.id >= 0) {
            player3View.setVisibility(View.VISIBLE);
            player3View.setPlayer(player);
            if (player.id == session.count && player.tier == -1) {
                player3View.setOwner(true);
            }
        } else {
            player3View.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the sender's screen seat by scanning seatOrder from players.size()-1 down. Each bubble
     * view is looked up once and then cached in its field. A sender with no seat only gets a
     * toast, and only when chat.user is set, as "user:message". It always returns true.
     */
    private boolean showChatMessage(vn.me.iwin.model.Session chat) {
        int seatIdx = -1;
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(seatOrder[i]) != null && ((PlayerState) players.get(seatOrder[i])).id == chat.senderId) {
                seatIdx = i;
                break;
            }
        }
        String message = chat.content;
        if (seatIdx == -1) {
            if (chat.user != null) {
                message = chat.user + ":" + message;
                Toast.makeText(getBaseContext(), message, 0).show();
            }
        } else {
            switch (seatIdx) {
                case 0:
                    if (chatView0 == null) {
                        chatView0 = (ChatMessageView) findViewById(R.id.tien_len_board_chat_message_0);
                        chatView0.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView0.addMessage(message);
                    break;
                case 1:
                    if (chatView1 == null) {
                        chatView1 = (ChatMessageView) findViewById(R.id.tien_len_board_chat_message_1);
                        chatView1.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView1.addMessage(message);
                    break;
                case 2:
                    if (chatView2 == null) {
                        chatView2 = (ChatMessageView) findViewById(R.id.tien_len_board_chat_message_2);
                        chatView2.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView2.addMessage(message);
                    break;
                case 3:
                    if (chatView3 == null) {
                        chatView3 = (ChatMessageView) findViewById(R.id.tien_len_board_chat_message_3);
                        chatView3.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView3.addMessage(message);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Sends the text, then echoes it locally under the local account id so it shows in the seat-0
     * bubble without waiting for the server. It also clears and hides the input and closes the
     * keyboard. An empty input only shows a toast.
     */
    final void sendChat() {
        String content = chatInput.getText().toString();
        if (content.length() > 0) {
            GameRequests.sendChat(session.state, session.type, chatInput.getText().toString());
            vn.me.iwin.model.Session chat = new vn.me.iwin.model.Session();
            chat.senderId = GlobalConfig.account.id;
            chat.content = content;
            showChatMessage(chat);
            chatInput.setText("");
            chatLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes any pending -2 tick first so repeated calls never stack ticks. A new tick is queued
     * one second out only while time remains, a game is active and the round has not ended.
     */
    private void setRemainingTime(long timeout) {
        remainingMillis = timeout;
        messageHandler.removeMessages(-2);
        if (remainingMillis > 0 && gameActive && !roundEnded) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(-2), 1000);
        }
    }

    /**
     * Seat 0 draws the local play and seats 1, 2 and 3 draw next, opposite and previous. Any other
     * value, such as -1 for an unknown player or 4 from a failed seat scan, draws nothing.
     */
    private void showCardsOnBoard(byte[] cardIds, int seat) {
        switch (seat) {
            case 0:
                cardsBoard.showMyPlayedCards(cardIds);
                break;
            case 1:
                cardsBoard.showNextPlayedCards(cardIds);
                break;
            case 2:
                cardsBoard.showOppositePlayedCards(cardIds);
                break;
            case 3:
                cardsBoard.showPreviousPlayedCards(cardIds);
                break;
            default:
                break;
        }
    }

    final void openBoardList() {
        if (!TextUtils.isEmpty(intentAction)) {
            Intent intent = new Intent(this, BoardListActivity.class);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            startActivity(intent);
        }
    }

    /**
     * Counts occupied entries and puts the local account's index in seat 0. The other seats follow
     * in list order, wrapping to the start. Example: four entries with the local player at index 2
     * give seatOrder {2, 3, 0, 1}. With exactly two players, the opponent is swapped into seat 2
     * so they sit opposite.
     */
    private void updateSeatOrder() {
        int count = players.size();
        int playerCount = 0;
        for (int i = 0; i < count; i++) {
            PlayerState player = (PlayerState) players.get(i);
            if (player.id != -1) {
                playerCount++;
            }
            if (player.id == GlobalConfig.account.id) {
                seatOrder[0] = i;
            }
        }
        int index = seatOrder[0] + 1;
        for (int i = 1; i < seatOrder.length; i++) {
            if (index >= count) {
                index = 0;
            }
            seatOrder[i] = index;
            index++;
        }
        if (playerCount == 2) {
            if (((PlayerState) players.get(seatOrder[1])).id != -1) {
                int old = seatOrder[2];
                seatOrder[2] = seatOrder[1];
                seatOrder[1] = old;
            } else if (((PlayerState) players.get(seatOrder[3])).id != -1) {
                int old = seatOrder[2];
                seatOrder[2] = seatOrder[3];
                seatOrder[3] = old;
            }
        }
    }

    /**
     * Hides the turn ticker, disables menu items 2 and 4 and switches the menu bar to mode 4, the
     * mode later kept by refreshPlayerViews.
     */
    private void endRound() {
        roundEnded = true;
        tickerBorder.setVisibility(View.GONE);
        menuBar.setItemEnabled(2, false);
        menuBar.setItemEnabled(4, false);
        menuBar.setMode(4);
    }

    /**
     * Clears every per-game value to its empty state: -1 types and ids, empty arrays and lists,
     * and an empty hand.
     */
    private void resetGameState() {
        lastPlayedCards = new ArrayList();
        lastPlayedType = -1;
        lastPlayedBytes = new byte[0];
        lastPlayedRank = -1;
        selectedCards = new byte[0];
        selectedCardType = -1;
        currentTurnId = -1;
        boardCards = new ArrayList();
        gameActive = false;
        roundEnded = false;
        cardPile.clear();
    }

    /**
     * Clears every player's active flag first, so each non-owner seat is drawn as not ready. Seats
     * are shown only for ids above 0. The menu bar is switched to mode 2 unless a round is running
     * (mode 3) or finished (mode 4); the player count is updated either way.
     */
    private void refreshPlayerViews() {
        Iterator iterator = players.iterator();
        while (iterator.hasNext()) {
            ((PlayerState) iterator.next()).active = false;
        }
        int seatCount = seatOrder.length;
        for (int i = 0; i < seatCount; i++) {
            PlayerState player = (PlayerState) players.get(seatOrder[i]);
            if (player.id > 0) {
                if (player.tier == -1) {
                    if (player.id == session.count) {
                        playerViews[i].setOwner(true);
                    } else {
                        playerViews[i].setReady(player.active);
                    }
                }
                playerViews[i].setVisibility(View.VISIBLE);
            } else {
                playerViews[i].setVisibility(View.GONE);
            }
        }
        int count = 0;
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id != -1) {
                ++count;
            }
        }
        if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
            menuBar.setPlayerCount(count);
            menuBar.setMode(2);
        } else {
            menuBar.setPlayerCount(count);
        }
    }

    /**
     * Redraws the local hand from cardPile's positions, in the order cardPile holds them.
     */
    private void refreshCardsBoard() {
        cardsBoard.clearBoard();
        int wonCount = cardPile.size();
        int[] wonCards = new int[wonCount];
        for (int i = 0; i < wonCount; i++) {
            wonCards[i] = ((Orientation) cardPile.get(i)).position;
        }
        cardsBoard.setHand(wonCards);
        cardsBoard.layoutHand();
    }

    /**
     * Returns the player's id, not a seat index, for the first exact name match, or -1.
     */
    public final int findSeatIdByName(String name) {
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.name.equals(name)) {
                return player.id;
            }
        }
        return -1;
    }

    /**
     * Resets local game state before sending the leave request and closing the screen.
     */
    public final void leaveBoard() {
        resetGameState();
        GameRequests.leaveBoard(session.state, session.type);
        finish();
    }

    /**
     * Acts only when the kicked id is the local account on this board: it shows a toast, closes
     * and reopens the board list.
     */
    public final void onPlayerKicked(byte gameId, byte roomId, int playerId) {
        if (session.state == gameId && session.type == roomId && playerId == GlobalConfig.account.id) {
            if (GlobalConfig.userName.equals("tester01")) {
                Log.e("TienLenBoardActivity", "Có người kick Tester01 --> ko thể chấp nhận :))");
                session.minLevel = session.type;
                session.maxLevel = session.state;
            }
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT).show();
            finish();
            openBoardList();
        }
    }

    /**
     * Shows the server text and hands the turn to the local account, which lets the fire and skip
     * handlers act.
     */
    public final void onBoardNotice(byte gameId, byte roomId, String msg) {
        if (session.type == roomId && session.state == gameId) {
            Toast.makeText(getBaseContext(), msg, 0).show();
            currentTurnId = GlobalConfig.account.id;
        }
    }

    public final void onChatReceived(byte gameId, byte roomId, vn.me.iwin.model.Session chat) {
        if (session.state == gameId && session.type == roomId) {
            showChatMessage(chat);
        }
    }

    /**
     * When the ids match, it ends the round and, if cards were sent, reveals them at
     * payload.length's seat. The player named by payload.length is then given tier 4 and everyone
     * else tier 3.
     */
    public final void onForceFinish(byte gameId, byte roomId, Payload payload) {
        if (session.type == gameId && session.state == roomId) {
            endRound();
            if (payload.bytes != null) {
                showPlayedCards(payload.length, payload.bytes);
            }
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_force_finish, Toast.LENGTH_SHORT).show();
        }
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id == payload.length) {
                player.tier = 4;
                continue;
            }
            player.tier = 3;
        }
    }

    /**
     * The owner id is updated first so refreshPlayerViews marks the new owner. The leaving entry
     * is blanked in place to id -1, which keeps the list length and seat indexes. Only seats 1 to
     * 3 are hidden, since seat 0 is the local player.
     */
    public final void onPlayerLeft(int playerId, int ownerId) {
        session.count = ownerId;
        int seat = ViewUtils.findSeat(seatOrder, players, playerId);
        roundStarted = true;
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id != playerId) {
                continue;
            }
            player.id = -1;
            player.setName("");
            player.setLevel(0);
            player.active = false;
            player.tier = 3;
            break;
        }
        if (ownerId == GlobalConfig.account.id) {
            menuBar.setOwner(true);
        }
        refreshPlayerViews();
        switch (seat) {
            case 1:
                player1View.setVisibility(View.GONE);
                break;
            case 2:
                player2View.setVisibility(View.GONE);
                break;
            case 3:
                player3View.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * seatIdx is an index into players, not a screen seat. The entry is replaced and reset to
     * not-ready with tier -1, then seatOrder is recomputed before the views that depend on it are
     * redrawn.
     */
    public final void onPlayerUpdated(int seatIdx, PlayerState player) {
        roundStarted = true;
        player.active = false;
        player.tier = -1;
        players.set(seatIdx, player);
        updateSeatOrder();
        updateSeatViews(seatOrder, players);
        int count = 0;
        for (PlayerState p : (ArrayList<PlayerState>) players) {
            if (p.id != -1) {
                ++count;
            }
        }
        menuBar.setPlayerCount(count);
    }

    /**
     * The flag is always stored on the player. The view is left alone when the player has no seat
     * or is the owner, whose seat shows the owner badge instead. The previous round's cards are
     * cleared once someone readies after a round ended. The local player's own change flips the
     * menu bar between modes 1 and 2.
     */
    public final void setPlayerReady(int playerId, boolean ready) {
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id == playerId) {
                player.active = ready;
                break;
            }
        }
        int seat = ViewUtils.findSeat(seatOrder, players, playerId);
        if (seat != -1 && playerId != session.count) {
            playerViews[seat].setReady(ready);
            if (roundEnded) {
                cardsBoard.clearBoard();
            }
            if (playerId == GlobalConfig.account.id) {
                if (ready) {
                    menuBar.setMode(1);
                } else {
                    menuBar.setMode(2);
                }
            }
        }
    }

    /**
     * For a remote player, the seat is found by scanning seatOrder; if none matches, the index
     * ends at 4 and showCardsOnBoard draws nothing. A local play also removes those ids from the
     * hand. The timer then restarts for nextTurnId, and menu items 2 and 4 are enabled only if
     * that turn is the local player's.
     */
    public final void onCardsPlayed(Packet packet) {
        turnInProgress = true;
        if (session.type == packet.flag && session.state == packet.command) {
            int playerId = packet.length;
            byte[] cardIds = packet.payload;
            int nextTurnId = packet.offset;
            mustPlayLowest = false;
            if (playerId != GlobalConfig.account.id) {
                int i;
                for (i = 0; i < 4 && ((PlayerState) players.get(seatOrder[i])).id != playerId; i++) {
                }
                showCards(cardIds, i);
            } else {
                showCards(cardIds, 0);
                CardRules.removeCards(cardPile, cardIds);
                lastPlayedRank = 0;
            }
            currentTurnId = nextTurnId;
            if (turnTimeout == 0) {
                turnTimeout = 30;
            }
            setRemainingTime((byte) turnTimeout);
            turnDeadline = System.currentTimeMillis() + (1000 * turnTimeout);
            boolean isMyTurn = nextTurnId == GlobalConfig.account.id;
            if (isMyTurn) {
                ViewUtils.notifyUser(this);
            }
            menuBar.setItemEnabled(2, isMyTurn);
            menuBar.setItemEnabled(4, isMyTurn);
        }
    }

    /**
     * Starts a round. It sets the local hand, recomputes seats, gives the first turn to
     * deal.count, and starts the timer.
     */
    public final void onTurnStarted(Batch deal) {
        if (session.type == deal.flags && session.state == deal.kind) {
            Iterator iterator = players.iterator();
            while (iterator.hasNext()) {
                ((PlayerState) iterator.next()).active = false;
            }
            // deal.count is the first player's id and deal.timestamp is the turn length.
            int firstTurnId = deal.count;
            long timeout = deal.timestamp;
            // This local variable shadows the field; the field takes it only when the local
            // account is found in players below.
            ArrayList cardPile = deal.entries;
            gameActive = true;
            mustPlayLowest = false;
            boolean isMyTurn = firstTurnId == GlobalConfig.account.id;
            // The opening-card rule applies only in a first round after joining or seat changes,
            // when the local player leads and the dealt hand holds card id 0.
            if (roundStarted && isMyTurn) {
                Iterator cardIterator = cardPile.iterator();
                while (cardIterator.hasNext()) {
                    Orientation card = (Orientation) cardIterator.next();
                    if (card.position == 0) {
                        mustPlayLowest = true;
                        break;
                    }
                }
            }
            // The table starts empty, so the first fire skips the beat check.
            boardCards = null;
            lastPlayedCards = new ArrayList();
            lastPlayedType = -1;
            lastPlayedBytes = new byte[0];
            roundEnded = false;
            // Sorted in place, so deal.entries, later passed to hasInstantWin, is sorted as well.
            sortCards(cardPile);
            int count = players.size();
            int totalPlayers = 0;
            String firstTurnName = "";
            // One pass resets every tier to -1, counts occupied seats, finds the first player's
            // name, and adopts the hand and seat 0 for the local account.
            for (int i = 0; i < count; i++) {
                PlayerState player = (PlayerState) players.get(i);
                player.tier = -1;
                if (player.id != -1) {
                    ++totalPlayers;
                }
                if (player.id == firstTurnId) {
                    firstTurnName = player.name;
                }
                if (player.id == GlobalConfig.account.id) {
                    this.cardPile = cardPile;
                    seatOrder[0] = i;
                }
            }
            // Same rotation and two-player swap as updateSeatOrder, repeated here with
            // totalPlayers from this pass.
            int index = seatOrder[0] + 1;
            for (int i = 1; i < seatOrder.length; i++) {
                if (index >= count) {
                    index = 0;
                }
                seatOrder[i] = index;
                index++;
            }
            if (totalPlayers == 2) {
                if (((PlayerState) players.get(seatOrder[1])).id != -1) {
                    int old = seatOrder[2];
                    seatOrder[2] = seatOrder[1];
                    seatOrder[1] = old;
                } else if (((PlayerState) players.get(seatOrder[3])).id != -1) {
                    int old = seatOrder[2];
                    seatOrder[2] = seatOrder[3];
                    seatOrder[3] = old;
                }
            }
            turnTimeout = timeout;
            setRemainingTime(timeout);
            Toast.makeText(getBaseContext(), firstTurnName + " " + getText(R.string.tien_len_msg_first_fire), Toast.LENGTH_SHORT).show();
            lastPlayedType = -1;
            lastPlayedBytes = new byte[0];
            lastPlayedRank = 0;
            currentTurnId = firstTurnId;
            refreshCardsBoard();
            menuBar.setItemEnabled(2, isMyTurn);
            menuBar.setItemEnabled(4, isMyTurn);
            menuBar.setMode(3);
            // Redraws all four seats: occupied ones get fresh player data, non-owners lose the
            // ready mark, and the owner gets the badge.
            for (int i = 0; i < 4; i++) {
                PlayerState player = (PlayerState) players.get(seatOrder[i]);
                if (player.id != -1) {
                    playerViews[i].setPlayer(player);
                    playerViews[i].setVisibility(View.VISIBLE);
                } else {
                    playerViews[i].setVisibility(View.GONE);
                }
                if (player.id != session.count) {
                    playerViews[i].setReady(false);
                } else {
                    playerViews[i].setOwner(true);
                }
            }
            // Checks the sorted dealt hand for an instant win and, if found, reports it to the
            // server for this board.
            if (CardRules.hasInstantWin(deal.entries, roundStarted)) {
                GameRequests.sendInstantWin(session.state, session.type);
            }
            ViewUtils.notifyUser(this);
        }
    }

    /**
     * Applies one player's result: state becomes the tier, the level changes by the delta but not
     * below 0 (level 2 with delta -5 gives 0), and money changes by the delta. The local account's
     * global copy is updated the same way. The seat view then shows the new money text, level and
     * state, and a bubble shows the goad text followed by state+1.
     */
    public final void onPlayerGoad(Slot payload) {
        if (session.state == payload.kind && session.type == payload.index) {
            int playerId = payload.value;
            byte state = payload.flag;
            int money = payload.low;
            int level = payload.high;
            for (PlayerState player : (ArrayList<PlayerState>) players) {
                if (player.id != playerId) {
                    continue;
                }
                player.tier = state;
                player.active = false;
                int newLevel = level + player.getLevel();
                if (newLevel < 0) {
                    newLevel = 0;
                }
                player.setLevel(newLevel);
                player.addMoney(money);
                if (player.id == GlobalConfig.account.id) {
                    GlobalConfig.account.setLevel(newLevel);
                    GlobalConfig.account.addMoney(money);
                }
                int seat = ViewUtils.findSeat(seatOrder, players, playerId);
                if (seat != -1) {
                    playerViews[seat].setTimeText(player.moneyText);
                    playerViews[seat].showLevel(player.getLevel());
                    playerViews[seat].setState(state);
                }
                break;
            }
            vn.me.iwin.model.Session chat = new vn.me.iwin.model.Session();
            chat.senderId = playerId;
            chat.content = (String) getText(R.string.tien_len_msg_goad) + (state + 1);
            showChatMessage(chat);
        }
    }

    /**
     * Clears every ready flag and marks the first-round rule as over before ending the round. It
     * reveals block.count's remaining cards only for a real remote player, not for -1 or the local
     * account.
     */
    public final void onGameEnd(Block block) {
        if (session.state == block.kind && session.type == block.flags) {
            Iterator iterator = players.iterator();
            while (iterator.hasNext()) {
                ((PlayerState) iterator.next()).active = false;
            }
            turnInProgress = false;
            roundStarted = false;
            endRound();
            if (block.count != -1 && block.count != GlobalConfig.account.id) {
                showPlayedCards(block.count, block.data);
            }
            ViewUtils.notifyUser(this);
        }
    }

    /**
     * Hands the turn to nextTurnId. When the skip starts a new round, the table is wiped so the
     * next player may lead anything.
     */
    public final void onPlayerSkipped(Timing timing) {
        if (session.type == timing.flags && session.state == timing.kind) {
            int playerId = timing.start;
            int nextTurnId = timing.end;
            boolean isNewRound = timing.repeat;
            if (playerId != GlobalConfig.account.id) {
                int i;
                for (i = 0; i < 4 && ((PlayerState) players.get(seatOrder[i])).id != playerId; i++) {
                }
            }
            currentTurnId = nextTurnId;
            if (isNewRound) {
                lastPlayedCards = new ArrayList();
                lastPlayedType = -1;
                lastPlayedBytes = new byte[0];
                cardsBoard.clearPlayedCards();
            }
            // A remote sender still seated gets the skip text; an id no longer in players gets the
            // left-board text.
            if (playerId != GlobalConfig.account.id) {
                String message = findPlayerName(playerId).equals("") ?
                        (String) getText(R.string.tien_len_msg_exit_board) : (String) getText(R.string.tien_len_msg_skip);
                vn.me.iwin.model.Session chat = new vn.me.iwin.model.Session();
                chat.senderId = playerId;
                chat.content = message;
                showChatMessage(chat);
            }
            boolean isMyTurn = nextTurnId == GlobalConfig.account.id;
            if (isMyTurn) {
                ViewUtils.notifyUser(this);
            }
            menuBar.setItemEnabled(2, isMyTurn);
            menuBar.setItemEnabled(4, isMyTurn);
            // Restarts the countdown and deadline from turnTimeout for the next player.
            setRemainingTime((byte) turnTimeout);
            turnDeadline = System.currentTimeMillis() + (1000 * turnTimeout);
        }
    }

    /**
     * Ignores a zero delta and events for other boards. The local account's global balance changes
     * even if the player is not found in players. A seated player gets a chat bubble with
     * change.text and a floating signed amount: 500 shows "+500" and -500 shows "-500".
     */
    public final void onMoneyChanged(Detail change) {
        if (change.second != 0 && session.state == change.flags && session.type == change.kind) {
            String playerName = "";
            int seat = -1;
            if (GlobalConfig.account.id == change.first) {
                GlobalConfig.account.addMoney(change.second);
            }
            Iterator iterator = players.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PlayerState player = (PlayerState) iterator.next();
                if (player.id != change.first) {
                    continue;
                }
                player.addMoney(change.second);
                playerName = player.name;
                seat = ViewUtils.findSeat(seatOrder, players, change.first);
                if (seat != -1) {
                    playerViews[seat].setTimeText(player.moneyText);
                }
                break;
            }
            if (!playerName.equals("") && seat != -1) {
                String moneyStr = change.second > 0 ? "+" + change.second : "" + change.second;
                vn.me.iwin.model.Session chat = new vn.me.iwin.model.Session();
                chat.senderId = change.first;
                chat.content = change.text;
                showChatMessage(chat);
                cardsBoard.showMoneyChange(moneyStr, seat);
            }
        }
    }

    /**
     * Stores the new bet in session.timestamp, then redraws the seats (which clears ready flags)
     * and the bet label.
     */
    public final void onBetChanged(byte gameId, byte roomId, int bet) {
        if (session.state == gameId && session.type == roomId) {
            session.timestamp = bet;
            refreshPlayerViews();
            showBetMoney(session.timestamp);
        }
    }

    /**
     * Empty, non-numeric or negative input is dropped silently. An amount above the balance shows
     * a toast with the balance: "5000" against 3000 is refused, while "2000" is sent.
     */
    public final void sendBetAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            int money;
            try {
                money = Integer.parseInt(amount);
                if (money < 0) {
                    return;
                }
            } catch (NumberFormatException e) {
                return;
            }
            if (money > GlobalConfig.account.getMoney()) {
                String msg = getString(R.string.tien_len_setting_money_invalid, GlobalConfig.account.getMoney());
                Toast.makeText(getBaseContext(), msg, 0).show();
            } else {
                GameRequests.setBetMoney(session.state, session.type, money);
            }
        }
    }

    /**
     * Needs a real, non-local selected player and some text. Dialog 11 is closed here because its
     * positive button was built with setPositiveDismisses(false).
     */
    public final void sendReply(String content) {
        if (selectedPlayerId > 0 && selectedPlayerId != GlobalConfig.account.id && !TextUtils.isEmpty(content)) {
            GameRequests.sendMessage(selectedPlayerId, content);
            dismissDialog(11);
            Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The highlighted selection comes from CardRules.suggestCards on the hand and is applied only
     * when it forms a combination. The result of findBeatingCards against the table only sets
     * lastPlayedRank, from its first id, when non-null.
     */
    public void onAutoSelectCardsClicked(View view) {
        byte[] cardsOnBoard = lastPlayedBytes;
        byte[] autoSelected = CardRules.findBeatingCards(cardsOnBoard, cardPile);
        byte[] manualSelected = CardRules.suggestCards(cardPile);
        selectedCards = manualSelected;
        selectedCardType = CardRules.getCombinationType(manualSelected);
        if (selectedCardType != -1) {
            cardsBoard.selectCards(selectedCards);
        }
        if (autoSelected != null) {
            lastPlayedRank = autoSelected[0];
        }
    }

    public void onChatClicked(View view) {
        chatLayout.setVisibility(View.VISIBLE);
        // Forces the soft keyboard open and focuses the chat input, so sendChat or the back key
        // can close it again.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        chatInput.requestFocus();
    }

    /**
     * Prepares the board for the next game after a round: the state is reset and tiers go back to
     * -1, while ready flags are kept and redrawn on each occupied seat.
     */
    public void onContinueClicked(View view) {
        resetGameState();
        for (int i = 0; i < 4; i++) {
            PlayerState player = (PlayerState) players.get(seatOrder[i]);
            player.tier = -1;
            if (player.id != -1) {
                playerViews[i].setPlayer(player);
                if (player.id != session.count) {
                    playerViews[i].setReady(player.active);
                } else {
                    playerViews[i].setOwner(true);
                }
                playerViews[i].setVisibility(View.VISIBLE);
            } else {
                playerViews[i].setVisibility(View.GONE);
            }
        }
        cardsBoard.clearBoard();
        menuBar.setMode(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tien_len_board_layout);
        boardLayout = (FrameLayout) findViewById(R.id.tien_len_board);
        menuBar = (MenuBarView) findViewById(R.id.menubar);
        player0View = (PlayerOnBoardView) findViewById(R.id.tien_len_board_player_0);
        player1View = (PlayerOnBoardView) findViewById(R.id.tien_len_board_player_1);
        player2View = (PlayerOnBoardView) findViewById(R.id.tien_len_board_player_2);
        player3View = (PlayerOnBoardView) findViewById(R.id.tien_len_board_player_3);
        playerViews = new PlayerOnBoardView[]{player0View, player1View, player2View, player3View};
        cardsBoard = (TienLenCardsOnBoardView) findViewById(R.id.tien_len_board_cards);
        tickerBorder = (LinearLayout) findViewById(R.id.tien_len_board_ticker_boarder);
        tickerText = (TextView) findViewById(R.id.tien_len_board_ticker);
        betMoneyText = (TextView) findViewById(R.id.tien_len_board_bet_money);
        menuBar.setItemEnabled(2, false);
        menuBar.setItemEnabled(4, false);
        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        chatInput = (EditText) findViewById(R.id.txtChat);
        sendButton = (Button) findViewById(R.id.btnSend);
        chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
        boardLayout.setOnTouchListener(this);
        cardsBoard.setOnTouchListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        registerHandler(new int[]{12, 14, 16, 19, 9, 51, 50, 11, 20, 21, 49, 52, 53, 54, 34, 10, 32}, messageHandler);
        session = Session.getInstance();
        boolean boardInitialized = false;
        if (GlobalConfig.mode != 3) {
        } else if (session.items != null && session.items.size() != 0) {
            cardsBoard.setVisibility(View.VISIBLE);
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            cardsBoard.setGameEventListener(gameListener);
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            ArrayList players = session.items;
            this.players = players;
            int playersCount = players.size();
            for (int i = 0; i < playersCount; i++) {
                if (((PlayerState) players.get(i)).id == GlobalConfig.account.id) {
                    mySeatIndex = i;
                    break;
                }
            }
            // Needs players and the local index set above; the owner-badge loop below reads the
            // seatOrder it produces.
            updateSeatOrder();
            int ownerId = session.count;
            session.count = ownerId;
            int count = this.players.size();
            for (int i = 0; i < count; i++) {
                PlayerState player = (PlayerState) this.players.get(i);
                // The owner is found by session.count with tier -1, marked active, and given the
                // badge on whichever screen seat shows it while the other three are cleared.
                if (player.id == session.count && player.tier == -1) {
                    player.active = true;
                    for (int j = 0; j < seatOrder.length; j++) {
                        if (seatOrder[j] == i) {
                            switch (j) {
                                case 0:
                                    player0View.setOwner(true);
                                    player1View.setOwner(false);
                                    player2View.setOwner(false);
                                    player3View.setOwner(false);
                                    break;
                                case 1:
                                    player0View.setOwner(false);
                                    player1View.setOwner(true);
                                    player2View.setOwner(false);
                                    player3View.setOwner(false);
                                    break;
                                case 2:
                                    player0View.setOwner(false);
                                    player1View.setOwner(false);
                                    player2View.setOwner(true);
                                    player3View.setOwner(false);
                                    break;
                                case 3:
                                    player0View.setOwner(false);
                                    player1View.setOwner(false);
                                    player2View.setOwner(false);
                                    player3View.setOwner(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Because this id equals session.count, setPlayerReady only stores the flag
                    // and leaves the views alone.
                    setPlayerReady(player.id, true);
                    break;
                }
            }
            boolean isOwner = session.count == GlobalConfig.account.id;
            menuBar.setOwner(isOwner);
            updateSeatViews(seatOrder, this.players);
            menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            menuBar.setMode(2);
            showBetMoney(session.timestamp);
            boardInitialized = true;
        }
        if (!boardInitialized) {
            finish();
        }
        // This still runs after finish(), since finish only schedules the close.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gameId = extras.getByte("extra_game_id");
            roomId = extras.getByte("extra_room_id");
            roomLevel = extras.getByte("extra_room_level");
            roomName = extras.getString("extra_room_name");
        }
        intentAction = getIntent().getAction();
        if (TextUtils.isEmpty(intentAction)) {
            intentAction = "DEFAULT";
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        Dialog dialog;
        switch (dialogId) {
            case 1:
                dialog = new DialogBuilder(this).setMessage(R.string.tien_len_msg_skip_confirm)
                        .setPositiveButton(R.string.dialog_ok, new SkipConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            case 2:
                View moneyDialogView = inflater.inflate(R.layout.dialog_input_value, null);
                TextView moneyTitle = (TextView) moneyDialogView.findViewById(R.id.dlg_input_title);
                moneyInput = (EditText) moneyDialogView.findViewById(R.id.dlg_input_value);
                moneyTitle.setText(R.string.tien_len_setting_money_title);
                moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                moneyInput.setOnEditorActionListener(new MoneyInputActionListener(this));
                dialog = new DialogBuilder(this).setCustomView(moneyDialogView)
                        .setPositiveButton(R.string.dialog_ok, new MoneyConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            case 3:
                dialog = new DialogBuilder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.tien_len_menu_setting_max_player)
                        .setSingleChoiceItems(R.array.max_player, -1, new MaxPlayerChoiceListener(this)).build();
                break;
            case 4:
                View passwordDialogView = inflater.inflate(R.layout.dialog_input_value, null);
                ((TextView) passwordDialogView.findViewById(R.id.dlg_input_title)).setText(R.string.tien_len_setting_pass_title);
                passwordInput = (EditText) passwordDialogView.findViewById(R.id.dlg_input_value);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                dialog = new DialogBuilder(this).setCustomView(passwordDialogView)
                        .setPositiveButton(R.string.dialog_ok, new PasswordConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            case 5:
                userDetailsView = inflater.inflate(R.layout.user_details_dialog_layout, null);
                dialog = new DialogBuilder(this).setTitle(R.string.user_details_dialog_title).setCustomView(userDetailsView)
                        .setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).build();
                break;
            case 6:
                dialog = new DialogBuilder(this).setMessage(R.string.tien_len_msg_do_you_want_exit)
                        .setPositiveButton(R.string.dialog_ok, new LeaveConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            case 7:
                View feedbackView = inflater.inflate(R.layout.dialog_text_entry, null);
                feedbackInput = (EditText) feedbackView.findViewById(R.id.dialog_text_input);
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_send_comment_to_admin).setCustomView(feedbackView)
                        .setPositiveButton(R.string.dialog_ok, new FeedbackSendListener(this)).build();
                break;
            case 8:
                View chatDialogView = inflater.inflate(R.layout.dialog_text_entry, null);
                chatDialogInput = (EditText) chatDialogView.findViewById(R.id.dialog_text_input);
                chatDialogInput.setOnEditorActionListener(new ChatDialogActionListener(this));
                dialog = new DialogBuilder(this).setTitle(R.string.dialog_title_chat_input)
                        .setCustomView(chatDialogView).setPositiveButton(R.string.dialog_ok, new ChatSendListener(this)).build();
                break;
            case 9:
                dialog = new DialogBuilder(this).setTitle(R.string.dialog_title_choose_action)
                        .setItems(R.array.actions_on_player_normal, new PlayerActionListener(this)).build();
                break;
            case 10:
                dialog = new DialogBuilder(this).setTitle(R.string.dialog_title_choose_action)
                        .setItems(R.array.actions_on_player_owner, new OwnerActionListener(this)).build();
                break;
            case 11:
                View replyDialogView = inflater.inflate(R.layout.dialog_input_value, null);
                ((TextView) replyDialogView.findViewById(R.id.dlg_input_title)).setVisibility(View.GONE);
                replyInput = (EditText) replyDialogView.findViewById(R.id.dlg_input_value);
                replyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                replyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                replyInput.setOnEditorActionListener(new ReplyInputActionListener(this));
                dialog = new DialogBuilder(this).setTitle(R.string.dialog_title_choose_action)
                        .setCustomView(replyDialogView)
                        .setPositiveButton(R.string.dialog_ok, new ReplySendListener(this))
                        .setPositiveDismisses(false)
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        session.clear();
        if (invitePopup != null) {
            invitePopup.dismiss();
        }
        if (settingPopup != null) {
            settingPopup.dismiss();
        }
        if (emoticonPopup != null) {
            emoticonPopup.dismiss();
        }
        messageHandler.removeMessages(-2);
        unregisterHandler();
        super.onDestroy();
    }

    public void onEmoticonsClicked(View view) {
        // Built once and reused, anchored to the view of the first click.
        if (emoticonPopup == null) {
            emoticonPopup = new ActionPopupWindow(view);
            EmoticonsView emoticonsView = new EmoticonsView(getBaseContext());
            emoticonsView.setListener(new EmoticonSelectedListener(this));
            emoticonPopup.addView(emoticonsView);
        }
        emoticonPopup.showAbove();
    }

    public void onFeedbackClicked(View view) {
        showDialog(7);
    }

    /**
     * Only acts on the local player's turn. It refuses a selection that forms no combination,
     * enforces the opening-card rule, then checks that the selection beats the last play unless
     * the board is empty.
     */
    public void onFireCardsClicked(View view) {
        // Does nothing outside the local player's turn; an empty selection gets a toast.
        if (currentTurnId == GlobalConfig.account.id) {
            if (cardsBoard.hasSelection()) {
                ArrayList selectedIds = cardsBoard.getSelectedCards();
                int selectedCount = selectedIds.size();
                if (selectedCount != 0) {
                    selectedCards = new byte[selectedCount];
                    for (int i = 0; i < selectedCount; i++) {
                        // Selected entries are boxed card ids and are narrowed to bytes for
                        // CardRules and the request.
                        int cardPos = (Integer) selectedIds.get(i);
                        selectedCards[i] = (byte) cardPos;
                    }
                    selectedCardType = CardRules.getCombinationType(selectedCards);
                    if (selectedCardType == -1) {
                        Toast.makeText(getBaseContext(), R.string.tien_len_msg_no_combination, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mustPlayLowest) {
                        boolean hasLowestCard = false;
                        // Any selected id of 0 satisfies the rule, and the flag is cleared once a
                        // valid opening is fired.
                        for (int i = 0; i < selectedCards.length; i++) {
                            if (selectedCards[i] == 0) {
                                hasLowestCard = true;
                            }
                        }
                        if (!hasLowestCard) {
                            Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_must_fire_3bich, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            mustPlayLowest = false;
                        }
                    }
                    if (lastPlayedCards == null || lastPlayedCards.isEmpty()
                            || CardRules.canBeat(selectedCards, selectedCardType, lastPlayedBytes, lastPlayedType)) {
                        if (selectedCardType != -1) {
                            String playType = CardRules.COMBINATION_NAMES[selectedCardType];
                            Toast.makeText(getBaseContext(), playType, Toast.LENGTH_SHORT).show();
                        }
                        // Shows the combination's name, sends the cards, and gives up the turn
                        // locally until the server's next event.
                        GameRequests.fireCards(session.state, session.type, selectedCards);
                        currentTurnId = -1;
                    } else {
                        Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_same_or_smaller, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getBaseContext(), R.string.tien_len_empty_selected_card, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onInviteClicked(View view) {
        // Built once with three entries: invite from the waiting room, from the friend list, or
        // from the strongest players.
        if (invitePopup == null) {
            invitePopup = new ActionPopupWindow(view);
            MenuItem2 waitingItem = new MenuItem2();
            waitingItem.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
            waitingItem.setListener(new InviteWaitingRoomListener(this));
            MenuItem2 friendItem = new MenuItem2();
            friendItem.setTitle(getResources().getString(R.string.tien_len_menu_invite_friend_list));
            friendItem.setListener(new InviteFriendListener(this));
            MenuItem2 strongItem = new MenuItem2();
            strongItem.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
            strongItem.setListener(new InviteStrongestListener(this));
            invitePopup.addAction(waitingItem);
            invitePopup.addAction(friendItem);
            invitePopup.addAction(strongItem);
            invitePopup.populateActions();
        }
        invitePopup.showBelow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back first closes an open chat bar. During a running round it asks through dialog 6;
            // otherwise it opens the board list and leaves. The key is reported as handled in each
            // case.
            case KeyEvent.KEYCODE_BACK:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                    handled = true;
                    break;
                } else if (gameActive && !roundEnded) {
                    showDialog(6);
                } else {
                    openBoardList();
                    leaveBoard();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    public void onKickClicked(View view) {
        // Collects the names of every other seated player for a single-choice list, with the first
        // one preselected. The list is passed to KickPlayerListener so it can match the choice.
        if (players.size() != 1) {
            int myId = GlobalConfig.account.id;
            ArrayList names = new ArrayList();
            for (PlayerState player : (ArrayList<PlayerState>) players) {
                if (player.id != myId && player.id != -1) {
                    names.add(player.name);
                }
            }
            String[] playerNames = new String[names.size()];
            names.toArray(playerNames);
            kickDialog = new DialogBuilder(this).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.tien_len_menu_kick)
                    .setSingleChoiceItems(playerNames, 0, new KickPlayerListener(this, playerNames)).create();
        }
    }

    public void onLeaveClicked(View view) {
        // Mid-round leaving needs confirmation through dialog 6; otherwise the request is sent and
        // the board list opens.
        if (gameActive && !roundEnded) {
            showDialog(6);
        } else {
            leaveBoard();
            openBoardList();
        }
    }

    public void onMessageClicked(View view) {
        startActivity(new Intent(this, MessagesActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onPlayerClicked(View view) {
        selectedPlayerId = -1;
        selectedPlayerName = "";
        int i = 0;
        // Finds the tapped view's screen seat and maps it through seatOrder to the player. Taps on
        // empty seats (id not above 0) do nothing.
        while (i < playerViews.length) {
            if (view != playerViews[i]) {
                ++i;
                continue;
            }
            int playerId = ((PlayerState) players.get(seatOrder[i])).id;
            if (playerId > 0) {
                selectedPlayerId = playerId;
                selectedPlayerName = ((PlayerState) players.get(seatOrder[i])).name;
                if (selectedPlayerId != GlobalConfig.account.id) {
                    // Another player's tap opens action list 9, or owner list 10 when the local
                    // player owns the board between rounds. Tapping oneself requests the user
                    // details behind a progress indicator.
                    if (gameActive && !roundEnded) {
                        showDialog(9);
                    } else if (session.count == GlobalConfig.account.id) {
                        showDialog(10);
                    } else {
                        showDialog(9);
                    }
                } else {
                    showProgress();
                    GameRequests.requestUserDetails(selectedPlayerId);
                }
            }
            break;
        }
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
        switch (dialogId) {
            case 2:
                moneyInput.setText("");
                break;
            case 4:
                passwordInput.setText("");
                break;
            case 5:
                avatarView = (ImageView) userDetailsView.findViewById(R.id.user_details_dialog_avatar);
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_username)).setText(selectedUser.name);
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_money)).setText(ViewUtils.formatMoney(selectedUser.money));
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_level)).setText(ViewUtils.formatMoney(selectedUser.score));
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_win)).setText(selectedUser.wins + "");
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_lose)).setText(selectedUser.losses + "");
                ((TextView) userDetailsView.findViewById(R.id.user_details_dialog_give_up)).setText(selectedUser.points + "");
                if (selectedUser != null) {
                    ViewUtils.loadAvatar(this, selectedUser.rank, avatarView);
                }
                break;
            case 7:
                feedbackInput.setText("");
                break;
            case 8:
                chatDialogInput.setText("");
                break;
            case 11:
                ((StyledDialog) dialog).setTitle(getString(R.string.common_send_message_to, selectedPlayerName));
                replyInput.setText("");
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public void onReadyClicked(View view) {
        boolean isOwner = session.count == GlobalConfig.account.id;
        // The owner may start only when at least one other player is ready, none is unready, and
        // the bet does not exceed the owner's balance. Example: owner plus two others with one
        // ready gives notReady 1, so a toast is shown.
        if (isOwner) {
            int ready = 0;
            int notReady = 0;
            for (PlayerState player : (ArrayList<PlayerState>) players) {
                if (player.id != GlobalConfig.account.id && player.id != -1) {
                    if (player.active) {
                        ++ready;
                    } else {
                        ++notReady;
                    }
                }
            }
            if (ready == 0 || notReady > 0) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_unready, Toast.LENGTH_SHORT).show();
            } else if (session.timestamp > GlobalConfig.account.getMoney()) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                GameRequests.startGame(session.state, session.type);
            }
        } else {
            // A non-owner toggles their own ready flag, but not while a game is being played.
            // Readying also needs a balance of at least the bet; un-readying has no money check.
            if (turnInProgress) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_board_playing_no_ready, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean ready = !((PlayerState) players.get(mySeatIndex)).active;
            if (ready) {
                if (GlobalConfig.account.getMoney() < session.timestamp) {
                    Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingReadyFee = 100;
            }
            showProgress();
            GameRequests.setReady(session.state, session.type, ready);
        }
    }

    public void onSendChatClicked(View view) {
        sendChat();
    }

    public void onSettingClicked(View view) {
        // Built once with three entries: bet money, player limit and password.
        if (settingPopup == null) {
            settingPopup = new ActionPopupWindow(view);
            MenuItem2 moneyItem = new MenuItem2();
            moneyItem.setTitle(getResources().getString(R.string.tien_len_menu_setting_money));
            moneyItem.setListener(new SettingMoneyListener(this));
            MenuItem2 maxPlayerItem = new MenuItem2();
            maxPlayerItem.setTitle(getResources().getString(R.string.tien_len_menu_setting_max_player));
            maxPlayerItem.setListener(new SettingMaxPlayerListener(this));
            MenuItem2 passwordItem = new MenuItem2();
            passwordItem.setTitle(getResources().getString(R.string.tien_len_menu_setting_pass));
            passwordItem.setListener(new SettingPasswordListener(this));
            settingPopup.addAction(moneyItem);
            settingPopup.addAction(maxPlayerItem);
            settingPopup.addAction(passwordItem);
            settingPopup.populateActions();
        }
        settingPopup.showBelow();
    }

    public void onSkipCardsClicked(View view) {
        // Only acts on the local player's turn; the skip itself is sent from dialog 1's confirm
        // listener.
        if (currentTurnId == GlobalConfig.account.id) {
            showDialog(1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touching the board or the cards closes the chat bar. Returning false leaves the touch
        // unconsumed, so the views still get it, for example for card selection.
        switch (view.getId()) {
            case R.id.tien_len_board:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tien_len_board_cards:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }
}
