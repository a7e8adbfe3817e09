/*
 * Runs one four-seat card table screen. It binds player, card, chat and menu views, reacts to
 * table events through public callbacks such as onGameStarted, onGameAction, onMoneyChanged and
 * onRoundEnded, and sends the local player's choices through GameRequests. The callbacks share all
 * table state as fields. players is the session's seat list, seatOrder maps the four screen seats
 * onto it with the local player at seat 0, and playerStates keeps per-name bets, card counts and
 * last status lines. The round flags isGameStarted, isGameEnded, isDealt, isCardsFired and
 * isActionSent decide which buttons act. onCreate must run first, since it binds the views,
 * rotates the seats and registers the handler that onDestroy unregisters.
 */
package vn.me.iwin.ui.games;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.DealCardsMessage;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Grid;
import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Stamp;
import vn.me.iwin.model.UserDetails;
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
import vn.me.iwin.ui.views.XiDachCardsOnBoardView;
import vn.me.iwin.util.ViewUtils;

/**
 * Implements OnTouchListener only so that taps on the board or the card area close the chat input
 * bar; see onTouch.
 */
public class XiDachBoardActivity extends IWinActivity implements View.OnTouchListener {

    private FrameLayout boardLayout;
    PlayerOnBoardView player0View;
    PlayerOnBoardView player1View;
    PlayerOnBoardView player2View;
    PlayerOnBoardView player3View;
    private XiDachCardsOnBoardView cardsView;
    private MenuBarView menuBar;
    private View userDetailsView;
    private ImageView avatarView;
    private ChatMessageView chatView0;
    private ChatMessageView chatView1;
    private ChatMessageView chatView2;
    private ChatMessageView chatView3;
    private EditText chatDialogInput;
    /**
     * Screen-seat views in order 0 to 3, built in onCreate; index i always pairs with
     * seatOrder[i].
     */
    private PlayerOnBoardView[] playerViews;
    private InputMethodManager inputMethodManager;

    private TextView betMoneyView;
    TextView tickerView;
    LinearLayout tickerBorder;
    Session gameSession;
    UserDetails selectedUser;
    /**
     * The session's own seat list, indexed by server seat. After onPlayerLeft an empty seat
     * carries id -1, and the refresh methods treat any id of 0 or below as empty.
     */
    ArrayList players;
    /**
     * Per-player round data keyed by display name, so two seats with the same name share one
     * entry. It is filled in onCreate and onPlayerJoined and trimmed in onPlayerLeft.
     */
    private HashMap playerStates;

    /**
     * Screen seat to server seat. seatOrder[0] is the local player's index in players, and the
     * next entries follow in list order, wrapping to 0; rotateSeats sets it.
     */
    int[] seatOrder;
    /**
     * Index of the local player in players, found in onCreate; it stays -1 if the local account is
     * not in the list.
     */
    private int selfIndex;
    /**
     * Last time passed to startCountdown; a -2 message is posted only while it is above zero.
     */
    long countdownMillis;
    /**
     * Name of the player picked in onPlayerClicked; dialog 11 puts it in its title.
     */
    private String targetPlayerName;
    /**
     * Id of the player whose turn it is, or -1 before any turn. The fire and skip buttons act only
     * when it equals the local account id.
     */
    int currentTurnPlayer;
    /**
     * Id picked in onPlayerClicked, or -1; sendReply sends only to a positive id that is not the
     * local account.
     */
    int targetPlayerId;
    /**
     * True between onDealFinished and onRoundEnded. While set, onContinueClicked does nothing and
     * onPlayerLeft leaves the menu mode alone.
     */
    private boolean isDealt;
    boolean isGameStarted;
    boolean isGameEnded;
    /**
     * Set when a local status starts with Q or N in either case, and cleared at round start and
     * end. While it is set, a new turn card does not re-enable the card controls.
     */
    boolean isCardsFired;
    /**
     * The local opening cards from the last onGameStarted, held as the batch's own list.
     */
    private ArrayList pendingCards;
    /**
     * Local cards known so far. addCardsToSeat uses it to pick out only new positions once two or
     * more are known.
     */
    private ArrayList cardList;
    /**
     * Guard that lets sendAction send at most one move until onTurnCardDealt or resetRound clears
     * it.
     */
    private boolean isActionSent;
    Handler handler;
    private int screenWidth;
    private int screenHeight;
    private String actionName;
    private byte gameId;
    private byte roomId;
    private byte roomLevel;
    private String roomName;
    private boolean isPlaying;
    LinearLayout chatLayout;
    EditText chatEditText;
    ActionPopupWindow emoticonMenu;
    ActionPopupWindow inviteMenu;
    ActionPopupWindow settingMenu;
    ActionPopupWindow checkCardsMenu;
    EditText moneyInput;
    EditText passwordInput;
    EditText whisperInput;
    EditText commentInput;

    /**
     * Field defaults for a new table: no turn, no target, nothing dealt, and a four-slot seatOrder
     * for the four screen seats. The handler is built with this activity, and startCountdown and
     * onDestroy use it for message -2.
     */
    public XiDachBoardActivity() {
        playerStates = new HashMap();

        selfIndex = -1;
        pendingCards = new ArrayList();
        cardList = new ArrayList();
        isCardsFired = false;
        isDealt = false;
        isActionSent = false;
        currentTurnPlayer = -1;
        targetPlayerId = -1;
        targetPlayerName = "";
        seatOrder = new int[4];
        handler = new BoardHandler(this);
    }

    /**
     * Linear search over every server seat. It returns the first seat name with a matching id, or
     * an empty string when none matches, so the turn notice then ends in a bare space.
     */
    private String getSeatName(int id) {
        Iterator<PlayerState> iter;
        String seatName = "";
        iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = (PlayerState) iter.next();
            if (seat.id == id) {
                seatName = seat.name;
                break;
            }
        }
        return seatName;
    }

    /**
     * Sends at most one move per turn. The flag is set before the request, and only
     * onTurnCardDealt for the local player or resetRound clears it. Card interaction and menu item
     * 2 are disabled at the same time. Example: a double tap on fire sends one request, because
     * the second call finds isActionSent true and returns.
     */
    private void sendAction(byte moveType) {
        if (!isActionSent) {
            isActionSent = true;
            cardsView.setInteractive(false);
            menuBar.setItemEnabled(2, false);
            GameRequests.sendAction(gameSession.state, gameSession.type, moveType);
        }
    }

    /**
     * Handles one extra card for playerId. The player becomes the current turn holder, and the
     * local player gets the controls back unless the hand is already fired. The stored card count
     * goes up before the card is drawn on the player's screen seat. A player without a screen seat
     * changes only currentTurnPlayer and, if local, the action flag.
     */
    private void onTurnCardDealt(int playerId, byte position) {
        currentTurnPlayer = playerId;
        if (playerId == GlobalConfig.account.id) {
            isActionSent = false;
            if (!isCardsFired) {
                cardsView.setInteractive(true);
                menuBar.setItemEnabled(2, true);
            }
        }
        int seat = ViewUtils.findSeat(seatOrder, players, playerId);
        if (seat != -1) {
            XiDachPlayerState state = (XiDachPlayerState) playerStates.get(((PlayerState) players.get(seatOrder[seat])).name);
            if (state != null) {
                state.cardCount++;
            }
            // The raw byte goes through Orientation with a zero second argument, and getPosition
            // supplies the value handed to dealCard.
            Orientation cardStruct = new Orientation(position, (byte) 0);
            cardsView.dealCard(seat, cardStruct.getPosition());
        }
    }

    /**
     * Shows playerId's bet on its screen seat. The owner (gameSession.count) gets an empty label;
     * any other player reads, for example, "Cược 200$" for an amount of 200. Players without a
     * screen seat are ignored.
     */
    private void showBetAmount(int playerId, long amount) {
        int pos = ViewUtils.findSeat(seatOrder, players, playerId);
        if (pos != -1) {
            playerViews[pos].setVisibility(View.VISIBLE);
            if (playerId == gameSession.count) {
                playerViews[pos].setBetText("");
            } else {
                playerViews[pos].setBetText("Cược " + amount + "$");
            }
        }
    }

    /**
     * For the local player, the first list with fewer than two known cards replaces cardList and
     * is dealt in full. After that, only cards whose position is not yet in cardList are appended
     * and dealt one at a time through onTurnCardDealt, and the method returns without a full deal.
     * Example: cardList positions {5, 9} and incoming {5, 9, 14} deal only 14. Every other
     * player's list always goes through dealCardsToSeat.
     */
    private void addCardsToSeat(int playerId, ArrayList cards) {
        // Only the local hand is merged; every other player's list is redrawn whole below.
        if (playerId == GlobalConfig.account.id) {
            // Two or more known cards mean the opening hand is in place, so only positions not yet
            // in cardList are dealt.
            if (cardList.size() >= 2) {
                boolean isNew;
                for (Orientation c : (ArrayList<Orientation>) cards) {
                    isNew = true;
                    for (Orientation c2 : (ArrayList<Orientation>) cardList) {
                        if (c.position == c2.position) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        cardList.add(c);
                        onTurnCardDealt(playerId, c.position);
                    }
                }
                // Returning here keeps the merged cards from also going through dealCardsToSeat.
                return;
            } else {
                // cards becomes cardList itself rather than a copy, so later merges append to the
                // caller's list.
                cardList = cards;
            }
        }

        byte[] positions = new byte[cards.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = ((Orientation) cards.get(i)).position;
        }
        dealCardsToSeat(playerId, positions);
    }

    /**
     * Turns raw positions into card structs and deals them to the screen seat of playerId. Nothing
     * happens if the player has no screen seat. All four cases pass the same data, and only seat
     * differs.
     */
    private void dealCardsToSeat(int playerId, byte[] positions) {
        Orientation[] cardStructs;
        // seat is -1 when playerId sits on none of the four screen seats.
        int seat = ViewUtils.findSeat(seatOrder, players, playerId);
        if (seat != -1) {
            cardStructs = new Orientation[positions.length];
            for (int i = 0; i < positions.length; i++) {
                cardStructs[i] = new Orientation(positions[i], (byte) 0);
            }
            switch (seat) {
                case 0: {
                    byte[] cards = new byte[cardStructs.length];
                    for (int i = 0; i < cards.length; i++) {
                        cards[i] = cardStructs[i].getPosition();
                    }
                    cardsView.dealCards(seat, cards);
                    break;
                }
                case 1: {
                    byte[] cards = new byte[cardStructs.length];
                    for (int i = 0; i < cards.length; i++) {
                        cards[i] = cardStructs[i].getPosition();
                    }
                    cardsView.dealCards(seat, cards);
                    break;
                }
                case 2: {
                    byte[] cards = new byte[cardStructs.length];
                    for (int i = 0; i < cards.length; i++) {
                        cards[i] = cardStructs[i].getPosition();
                    }
                    cardsView.dealCards(seat, cards);
                    break;
                }
                case 3: {
                    byte[] cards = new byte[cardStructs.length];
                    for (int i = 0; i < cards.length; i++) {
                        cards[i] = cardStructs[i].getPosition();
                    }
                    cardsView.dealCards(seat, cards);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Restarts the turn timer. Any queued -2 message is removed first, so at most one is pending
     * from here. A new one is posted only for a positive time during a live round. Example:
     * startCountdown(0), or a call after isGameEnded, only cancels the old message.
     */
    private void startCountdown(long ms) {
        countdownMillis = ms;
        handler.removeMessages(-2);
        if (countdownMillis > 0 && isGameStarted && !isGameEnded) {
            handler.sendMessage(handler.obtainMessage(-2));
        }
    }

    // Moves the ticker next to the given seat
    static void moveTickerToSeat(XiDachBoardActivity activity, int seat) {
        switch (seat) {
            case 0: {
                int left = activity.player0View.getLeft();
                int top = activity.player0View.getTop();
                // The ticker is placed by padding its border layout from the top-left. For seat 0
                // at left 100 and top 300, the padding becomes 110 and 290.
                activity.tickerBorder.setPadding(left + 10, top - 10, 0, 0);
                break;
            }
            case 1: {
                int left = activity.player1View.getLeft();
                int top = activity.player1View.getTop();
                // Each seat uses its own offsets. Seat 2 anchors to the view's bottom edge and
                // seat 3 to its right edge, instead of the top or left.
                activity.tickerBorder.setPadding(left - 10, top + 10, 0, 0);
                break;
            }
            case 2: {
                int left = activity.player2View.getLeft();
                int bottom = activity.player2View.getBottom();
                activity.tickerBorder.setPadding(left + 20, bottom + 10, 0, 0);
                break;
            }
            case 3: {
                int right = activity.player3View.getRight();
                int top = activity.player3View.getTop();
                activity.tickerBorder.setPadding(right + 10, top + 20, 0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks a typed bet before sending it. Empty text, text that does not parse as an int
     * (including values past Integer.MAX_VALUE) and negative numbers are dropped without a
     * message. A bet above the account balance shows a toast naming that balance. Example: with a
     * balance of 500, input 800 gives the toast and input 300 sends setBetMoney with 300.
     */
    static void applyBetMoney(XiDachBoardActivity activity, String value) {
        if (!TextUtils.isEmpty(value)) {
            int money;
            try {
                money = Integer.parseInt(value);
                if (money < 0) {
                    return;
                }
            } catch (NumberFormatException e) {
                return;
            }
            if (money > GlobalConfig.account.getMoney()) {
                String text = activity.getString(R.string.tien_len_setting_money_invalid,
                        Long.valueOf(GlobalConfig.account.getMoney()));
                Toast.makeText(activity.getBaseContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                GameRequests.setBetMoney(activity.gameSession.state, activity.gameSession.type, money);
            }
        }
    }

    /**
     * Finds the screen seat whose player id equals message.senderId, scanning seats 3 down to 0. A
     * sender without a seat falls back to a "user:content" toast, or to nothing when user is null.
     * Bubble views are looked up on first use and capped at a quarter of the screen width, for
     * example 200 px on an 800 px screen. The method always returns true.
     */
    private boolean showChatMessage(vn.me.iwin.model.Session message) {
        // Scans from seat 3 down to 0; the loop stops on a match or after seat 0.
        int i = 3;
        int seat = -1;
        while (true) {
            if (((PlayerState) players.get(seatOrder[i])).id == message.senderId) {
                seat = i;
                break;
            }
            i--;
            if (i < 0) {
                break;
            }
        }
        String msg = message.content;
        if (seat == -1) {
            if (message.user != null) {
                CharSequence text = message.user + ":" + msg;
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Seat 3 uses the default branch, so any index other than 0, 1 or 2 goes to bubble 3.
            switch (seat) {
                case 0:
                    if (chatView0 == null) {
                        chatView0 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_0);
                        chatView0.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView0.addMessage(msg);
                    break;
                case 1:
                    if (chatView1 == null) {
                        chatView1 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_1);
                        chatView1.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView1.addMessage(msg);
                    break;
                case 2:
                    if (chatView2 == null) {
                        chatView2 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_2);
                        chatView2.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView2.addMessage(msg);
                    break;
                default:
                    if (chatView3 == null) {
                        chatView3 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_3);
                        chatView3.setMessageMaxWidth(screenWidth / 4);
                    }
                    chatView3.addMessage(msg);
                    break;
            }

        }
        return true;
    }

    /**
     * Rebuilds seatOrder so the local player is screen seat 0 and the following server seats fill
     * screen seats 1 to 3, wrapping past the end of players. Example: 4 players with the local
     * player at index 2 give {2, 3, 0, 1}; 2 players with the local player at index 1 give {1, 0,
     * 1, 0}, so indexes repeat when fewer than four seats exist. If the local id is absent,
     * seatOrder[0] keeps its old value.
     */
    private void rotateSeats() {
        int playerCount = players.size();

        for (int i = 0; i < playerCount; i++) {
            if (((PlayerState) players.get(i)).id == GlobalConfig.account.id) {
                seatOrder[0] = (byte) i;
            }
        }
        int k = seatOrder[0] + 1;
        for (int i = 1; i < seatOrder.length; i++) {
            if (k >= playerCount) {
                k = 0;
            }
            seatOrder[i] = (byte) k;
            k++;
        }
    }

    /**
     * Clears the round flags and card lists. It leaves isDealt, isCardsFired, currentTurnPlayer
     * and the views as they are, so callers redraw what they need.
     */
    private void resetRound() {
        isGameStarted = false;
        isGameEnded = false;
        isActionSent = false;
        pendingCards.clear();
        cardList.clear();
    }

    /**
     * Counts seats whose id is not -1; the menu bar receives this as the player count.
     */
    private int countSeatedPlayers() {
        int count = 0;
        for (PlayerState p : (ArrayList<PlayerState>) players) {
            if (p.id != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sends the chat text to the table, then echoes it locally as a message with the local sender
     * id. After that it clears and hides the input bar and closes the keyboard. Empty text only
     * shows the invalid-content toast.
     */
    final void sendChat() {
        String chatMsg = chatEditText.getText().toString();
        if (chatMsg.length() > 0) {
            GameRequests.sendChat(gameSession.state, gameSession.type, chatEditText.getText().toString());
            vn.me.iwin.model.Session message = new vn.me.iwin.model.Session();
            message.senderId = GlobalConfig.account.id;
            message.content = chatMsg;
            showChatMessage(message);
            chatEditText.setText("");
            chatLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);
        } else {
            final Toast messageToast = Toast.makeText(getApplicationContext(), R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT);
            messageToast.show();
        }
    }

    /**
     * Walks the four screen seats. Empty seats (id 0 or below) are hidden, the owner gets a blank
     * label and others show their stored bet. A player with no playerStates entry keeps the old
     * label.
     */
    private void refreshBetLabels() {
        int j = seatOrder.length;
        for (int i = 0; i < j; i++) {
            PlayerState seat = (PlayerState) players.get(seatOrder[i]);
            if (seat.id > 0) {
                playerViews[i].setVisibility(View.VISIBLE);
                if (seat.id == gameSession.count) {
                    playerViews[i].setBetText("");
                } else {
                    XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(seat.name);
                    if (playerState != null) {
                        playerViews[i].setBetText("Cược " + playerState.money + "$");
                    }
                }
            } else {
                playerViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows each non-owner's ready mark from its active flag and hides empty seats; the owner's
     * ready mark is not touched.
     */
    private void refreshPlayerStates() {
        int j = seatOrder.length;
        for (int i = 0; i < j; i++) {
            PlayerState p = (PlayerState) players.get(seatOrder[i]);
            if (p.id > 0) {
                playerViews[i].setVisibility(View.VISIBLE);
                if (p.id != gameSession.count) {
                    playerViews[i].setReady(p.active);
                }
            } else {
                playerViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the owner badge on each occupied screen seat, true only where the id equals
     * gameSession.count, and hides empty seats.
     */
    private void refreshReadyStates() {
        int j = seatOrder.length;
        for (int i = 0; i < j; i++) {
            PlayerState p = (PlayerState) players.get(seatOrder[i]);
            if (p.id > 0) {
                playerViews[i].setVisibility(View.VISIBLE);
                playerViews[i].setOwner(p.id == gameSession.count);
            } else {
                playerViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the board list for the same room, passing the room id, level and name taken from the
     * launching intent. onCreate turns an empty action into DEFAULT, so once onCreate has run the
     * check passes.
     */
    final void leaveToBoardList() {
        if (!TextUtils.isEmpty(actionName)) {
            Intent intent = new Intent(this, BoardListActivity.class);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            startActivity(intent);
        }
    }

    /**
     * Static entry that lets code holding only the activity send move 0 through the once-per-turn
     * guard in sendAction.
     */
    static void sendFireAction(XiDachBoardActivity activity) {
        activity.sendAction((byte) 0);
    }

    /**
     * Clears the round state, tells the server the local player leaves this table, then closes the
     * screen.
     */
    public final void leaveBoard() {
        resetRound();
        GameRequests.leaveBoard(gameSession.state, gameSession.type);
        finish();
    }

    /**
     * Acts only on events for this table that name the local account; other kicks are ignored by
     * this method.
     */
    public final void onPlayerKicked(byte stateId, byte typeId, int playerId) {
        if (gameSession.state == stateId && gameSession.type == typeId) {
            if (playerId == GlobalConfig.account.id) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT).show();
                // finish only schedules the close, so the board list is still started after it.
                finish();
                leaveToBoardList();
            }
        }
    }

    public final void onChatReceived(byte stateId, byte typeId, vn.me.iwin.model.Session message) {
        if (gameSession.state == stateId && gameSession.type == typeId) {
            showChatMessage(message);
        }
    }

    /**
     * Frees the leaver's seat in place. The seat keeps its list position but gets id -1, an empty
     * name, level 0 and tier 3, and its playerStates entry is dropped. The owner becomes ownerId
     * and all seat views are redrawn. The menu returns to mode 2 only when it is not in mode 3 or
     * 4 and no deal is active.
     */
    public final void onPlayerLeft(int playerId, int ownerId) {
        int seatIndex = -1;
        // The owner is stored before any redraw, so the owner badge and the blank bet label move
        // to the new owner.
        gameSession.count = ownerId;
        seatIndex = ViewUtils.findSeat(seatOrder, players, playerId);
        Iterator<PlayerState> iter2 = players.iterator();
        while (iter2.hasNext()) {
            PlayerState seat = iter2.next();
            if (seat.id == playerId) {
                playerStates.remove(seat.name);
                seat.id = -1;
                seat.setName("");
                seat.setLevel(0);
                seat.active = false;
                seat.tier = 3;
                break;
            }
        }
        // A departure clears every ready flag, so the remaining players must ready again.
        Iterator<PlayerState> iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = (PlayerState) iter.next();
            seat.active = false;
        }
        if (seatIndex > 0) {
            playerViews[seatIndex].setVisibility(View.GONE);
        }
        refreshReadyStates();
        refreshPlayerStates();
        refreshBetLabels();
        if (ownerId == GlobalConfig.account.id) {
            menuBar.setOwner(true);
        }
        if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
            menuBar.setPlayerCount(countSeatedPlayers());
            if (!isDealt) {
                menuBar.setMode(2);
            }
        } else {
            menuBar.setPlayerCount(countSeatedPlayers());
        }
    }

    /**
     * Looks for playerId among the four screen seats only. For the local player, a status starting
     * with Q, q, N or n locks the hand as fired. The status is shown as a bubble only when it
     * differs from the last one stored for that name, and a local status only while the cards are
     * still interactive. So a local status starting with Q locks the cards first and is therefore
     * not shown. status must not be empty for the substring call.
     */
    public final void onPlayerStatusChanged(int playerId, String status) {
        for (int j = 0; j < 4; j++) {
            PlayerState seat = (PlayerState) players.get(seatOrder[j]);
            if (seat != null && seat.id == playerId) {
                if (seat.id == GlobalConfig.account.id) {
                    String check = status.substring(0, 1);
                    if (check.compareTo("Q") == 0 || check.compareTo("q") == 0 || check.compareTo("N") == 0 || check.compareTo("n") == 0) {
                        isCardsFired = true;
                        cardsView.setInteractive(false);
                        menuBar.setItemEnabled(2, false);
                    }
                }
                XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(seat.name);
                if (playerState != null && !status.equals(playerState.lastMessage)) {
                    playerState.lastMessage = status;
                    if (seat.id != GlobalConfig.account.id || cardsView.isInteractive()) {
                        vn.me.iwin.model.Session message = new vn.me.iwin.model.Session();
                        message.senderId = playerId;
                        message.content = status;
                        showChatMessage(message);
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the new seat at its server index with a fresh playerStates entry, replacing any entry
     * under the same name, and marks it not ready with tier -1. seatOrder is rebuilt before the
     * lookup so the screen seat matches the current list.
     */
    public final void onPlayerJoined(int seatIndex, PlayerState seat) {
        seat.active = false;
        seat.tier = -1;
        players.set(seatIndex, seat);
        playerStates.put(seat.name, new XiDachPlayerState());
        rotateSeats();
        seatIndex = ViewUtils.findSeat(seatOrder, players, seat.id);
        if (seatIndex >= 0) {
            playerViews[seatIndex].setPlayer(seat);
            playerViews[seatIndex].setVisibility(View.VISIBLE);
        }
        refreshReadyStates();
        refreshPlayerStates();
        menuBar.setPlayerCount(countSeatedPlayers());
    }

    /**
     * Updates the first seat with this id, then its view; the owner's seat never shows a ready
     * mark. For the local player, ready puts the menu in mode 1. Unready returns it to mode 2
     * unless it is in mode 3 or 4, and the player count is refreshed in both cases.
     */
    public final void setPlayerReady(int playerId, boolean ready) {
        Iterator<PlayerState> iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = (PlayerState) iter.next();
            if (seat.id == playerId) {
                seat.active = ready;
                break;
            }
        }

        int pos = ViewUtils.findSeat(seatOrder, players, playerId);
        if (pos != -1) {
            if (playerId != gameSession.count) {
                playerViews[pos].setReady(ready);
                if (playerId == GlobalConfig.account.id) {
                    if (ready) {
                        menuBar.setMode(1);
                    } else {
                        if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
                            menuBar.setPlayerCount(countSeatedPlayers());
                            menuBar.setMode(2);
                        } else {
                            menuBar.setPlayerCount(countSeatedPlayers());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a private message to the player picked in onPlayerClicked. Nothing happens without a
     * positive target that is not the local account, or with empty text. After a send, dialog 11
     * is dismissed here and a toast confirms.
     */
    public final void sendReply(String reply) {
        if (targetPlayerId > 0 && targetPlayerId != GlobalConfig.account.id && !TextUtils.isEmpty(reply)) {
            GameRequests.sendMessage(targetPlayerId, reply);
            dismissDialog(11);
            Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles table actions for this table only, by kind: 0 is a status line, 1 a turn change with
     * its timeout, 2 a card list for one player. Other kinds are ignored.
     */
    public final void onGameAction(DealCardsMessage message) {
        if (gameSession.type != message.slot || gameSession.state != message.seat) {
            return;
        }
        switch (message.kind) {
            case 0: {
                // The status text is message.first turned into a string.
                onPlayerStatusChanged(message.value, String.valueOf(message.first));
                break;
            }
            case 1: {
                int playerId = message.value;
                byte timeout = message.amount;
                // Turn changes outside a live round are dropped, so a late turn after the round
                // end does not re-enable the controls.
                if (isGameStarted && !isGameEnded) {
                    currentTurnPlayer = playerId;
                    boolean myTurn = (playerId == GlobalConfig.account.id);
                    cardsView.setInteractive(myTurn);
                    if (myTurn) {
                        menuBar.setItemEnabled(2, true);
                        menuBar.setItemEnabled(4, true);
                    } else {
                        menuBar.setItemEnabled(2, false);
                        menuBar.setItemEnabled(4, false);
                    }
                    // Item 8192 is enabled only when it is the local player's turn and the local
                    // player also owns the table.
                    if (myTurn && GlobalConfig.account.id == gameSession.count) {
                        menuBar.setItemEnabled(8192, true);
                        menuBar.setItemEnabled(8192, true);
                    } else {
                        menuBar.setItemEnabled(8192, false);
                    }
                    startCountdown(timeout);
                    StringBuffer sb = new StringBuffer();
                    // The turn notice goes into the new turn holder's chat bubble: the
                    // common_den_luot text, a space, then the seat name.
                    sb.append(getText(R.string.common_den_luot)).append(" ").append(getSeatName(playerId));
                    vn.me.iwin.model.Session cMSG = new vn.me.iwin.model.Session();
                    cMSG.senderId = playerId;
                    cMSG.content = sb.toString();
                    showChatMessage(cMSG);
                    if (myTurn) {
                        ViewUtils.notifyUser(this);
                    }
                }
                break;
            }
            case 2: {
                addCardsToSeat(message.value, message.cards);
                break;
            }
            default:
                break;
        }
    }

    /**
     * This shows every hand and closes the round. It sets isGameEnded, locks all card controls and
     * puts the menu in mode 4. Rows are read only up to hands.mode.
     */
    public final void onRoundEnded(Grid hands) {
        if (gameSession.state != hands.width || gameSession.type != hands.height) {
            return;
        }

        // The ticker is hidden first; the loop below then deals every listed hand.
        tickerBorder.setVisibility(View.GONE);
        isGameEnded = true;
        isCardsFired = false;
        isDealt = false;
        // Each row holds a player id, the card count, then the cards
        for (int i = 0; i < hands.mode; i++) {
            // Example: a row {42, 3, a, b, c} deals the three cards a, b and c to player 42's
            // screen seat. Cells after index count + 1 are ignored.
            int count = hands.cells[i][1];
            byte[] cards = new byte[count];
            for (int j = 0; j < count; j++) {
                cards[j] = (byte) hands.cells[i][j + 2];
            }
            dealCardsToSeat(hands.cells[i][0], cards);
        }

        cardsView.setInteractive(false);
        menuBar.setItemEnabled(2, false);
        menuBar.setItemEnabled(4, false);
        menuBar.setItemEnabled(8192, false);
        menuBar.setMode(4);

        ViewUtils.notifyUser(this);
    }

    /**
     * Setting isDealt blocks onContinueClicked and stops onPlayerLeft from switching the menu back
     * to mode 2. Rows are read only up to hands.flag.
     */
    public final void onDealFinished(GridBase hands) {
        isDealt = true;

        // Each row holds a player id, the card count, then the cards
        for (int i = 0; i < hands.flag; i++) {
            // A row with a count of 0 deals an empty array to that player's seat.
            int count = hands.matrix[i][1];
            byte[] cards = new byte[count];
            for (int j = 0; j < count; j++) {
                cards[j] = (byte) hands.matrix[i][j + 2];
            }
            dealCardsToSeat(hands.matrix[i][0], cards);
        }
    }

    /**
     * Starts a round for this table. It clears the ready flags and stored last statuses and sets
     * the round flags. It lays out the local hand from batch.entries and a two-entry hand for each
     * other occupied screen seat. Then it starts the turn timer from batch.timestamp and puts the
     * menu in mode 3.
     */
    public final void onGameStarted(Batch batch) {
        if (gameSession.type != batch.flags || gameSession.state != batch.kind) {
            return;
        }
        Iterator<PlayerState> iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = iter.next();
            seat.active = false;
        }
        refreshPlayerStates();
        ArrayList cards = batch.entries;
        long timeout = batch.timestamp;
        int firstPlayer = batch.count;
        isCardsFired = false;
        isDealt = false;
        PlayerState seat;
        XiDachPlayerState state;
        for (int i = 0; i < 4; i++) {
            seat = (PlayerState) players.get(seatOrder[i]);
            if (seat != null) {
                state = (XiDachPlayerState) playerStates.get(seat.name);
                if (state != null) {
                    // Clearing lastMessage lets a status repeated from the last round show again.
                    state.lastMessage = "";
                }
            }
        }

        isGameStarted = true;
        isGameEnded = false;
        // pendingCards is the batch list itself and cardList is a copy, so later merges in
        // addCardsToSeat leave pendingCards unchanged.
        pendingCards = cards;
        cardList = new ArrayList(cards);
        currentTurnPlayer = firstPlayer;

        startCountdown(timeout);
        cardsView.resetCards();

        int cardCount = pendingCards.size();
        byte[] localSeatCards = new byte[cardCount];

        for (int i = 0; i < cardCount; i++) {
            localSeatCards[i] = ((Orientation) pendingCards.get(i)).getPosition();
        }
        // Every other player gets this same two-entry array, so each non-local cardCount starts at
        // 2.
        byte[] remoteSeatCards = {-1, -1};
        // Remember number of cards for each player
        for (PlayerState p : (ArrayList<PlayerState>) players) {
            if (p.id > 0) {
                XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(p.name);
                if (playerState != null) {
                    if (p.id == GlobalConfig.account.id) {
                        playerState.cardCount = localSeatCards.length;
                    } else {
                        playerState.cardCount = remoteSeatCards.length;
                    }
                }
            }
        }
        cardsView.layoutSelf(localSeatCards, true, false);

        // Screen seat 0 is laid out above with the local cards, so this loop only handles seats 1
        // to 3 that hold a player.
        for (int j = 0; j < seatOrder.length; j++) {
            if (((PlayerState) players.get(seatOrder[j])).id > 0) {
                switch (j) {
                    case 1:
                        cardsView.layoutSeat1(remoteSeatCards, true, false);
                        break;
                    case 2:
                        cardsView.layoutSeat2(remoteSeatCards, true, false);
                        break;
                    case 3:
                        cardsView.layoutSeat3(remoteSeatCards, true, false);
                        break;
                    default:
                        break;
                }
            }
        }

        cardsView.arrangeCards();
        // The first turn belongs to batch.count.
        boolean myTurn = (batch.count == GlobalConfig.account.id);
        cardsView.setInteractive(myTurn);
        menuBar.setMode(3);
        if (myTurn) {
            menuBar.setItemEnabled(2, true);
            menuBar.setItemEnabled(4, true);
        } else {
            menuBar.setItemEnabled(2, false);
            menuBar.setItemEnabled(4, false);
        }
        menuBar.setItemEnabled(2, true);
        menuBar.setItemEnabled(4, true);
        menuBar.setItemEnabled(8192, false);
        ViewUtils.notifyUser(this);
    }

    /**
     * Applies a money change to the local account if it is the target, and to the first matching
     * seat. It then shows change.text as a bubble and a signed score: a second of 50 shows "+50"
     * and -30 shows "-30". A zero change or an event for another table is ignored. The bubble and
     * score need the player on a screen seat.
     */
    public final void onMoneyChanged(Detail change) {
        if (change.second == 0) {
            return;
        } else if (gameSession.state == change.flags && gameSession.type == change.kind) {
            String name = "";
            int seatIndex = -1;
            if (GlobalConfig.account.id == change.first) {
                GlobalConfig.account.addMoney(change.second);
            }

            Iterator<PlayerState> iter = players.iterator();
            while (iter.hasNext()) {
                PlayerState seat = iter.next();
                if (seat.id == change.first) {
                    seat.addMoney(change.second);
                    name = seat.name;
                    seatIndex = ViewUtils.findSeat(seatOrder, players, change.first);
                    if (seatIndex != -1) {
                        playerViews[seatIndex].setTimeText(seat.moneyText);
                    }
                    break;
                }
            }

            if (!name.equals("")) {
                if (seatIndex != -1) {
                    String text = change.second > 0 ? "+" + change.second : "" + change.second;
                    vn.me.iwin.model.Session message = new vn.me.iwin.model.Session();
                    message.senderId = change.first;
                    message.content = change.text;
                    showChatMessage(message);
                    cardsView.showScoreChange(text, seatIndex);
                }
            }
        }
    }

    /**
     * Stores bet.time as the bet of the seat whose id is bet.count and shows it on that seat's
     * label. Events for another table are ignored.
     */
    public final void onScoreUpdated(Stamp bet) {
        if (gameSession.state != bet.kind || gameSession.type != bet.flags) {
            return;
        }
        Iterator<PlayerState> iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = iter.next();
            if (seat.id == bet.count) {
                XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(seat.name);
                if (playerState != null) {
                    playerState.money = bet.time;
                }
                showBetAmount(seat.id, bet.time);
                break;
            }
        }
    }

    /**
     * Returns the id of the first seat with exactly this name, or -1 when none matches.
     */
    public final int getPlayerIdByName(String name) {
        for (PlayerState seat : (ArrayList<PlayerState>) players) {
            if (seat.name.equals(name)) {
                return seat.id;
            }
        }
        return -1;
    }

    /**
     * Same steps as onScoreUpdated: bet.time becomes the stored bet of seat bet.count and is shown
     * on its screen seat.
     */
    public final void onBalanceUpdated(Stamp bet) {
        if (gameSession.state != bet.kind || gameSession.type != bet.flags) {
            return;
        }
        Iterator<PlayerState> iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState seat = iter.next();
            if (seat.id == bet.count) {
                XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(seat.name);
                if (playerState != null) {
                    playerState.money = bet.time;
                }
                showBetAmount(seat.id, bet.time);
                break;
            }
        }
    }

    /**
     * Shows the chat bar and forces the soft keyboard open before giving the text field focus.
     */
    public void onChatClicked(View v) {
        chatLayout.setVisibility(View.VISIBLE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(chatEditText, InputMethodManager.SHOW_FORCED);
        chatEditText.requestFocus();
    }

    /**
     * Builds a new popup on each click from a copy of players plus one extra entry with id 0, so
     * the extra never enters the seat list. Empty seats (id -1) and the local player get no item.
     * Each item's listener receives the activity and the item.
     */
    public void onCheckCardsClicked(View v) {
        ArrayList list = new ArrayList<>(players);
        // Extra entry that checks every player at once
        PlayerState allPlayers = new PlayerState();
        allPlayers.id = 0;
        allPlayers.name = getString(R.string.common_xet_het);
        list.add(allPlayers);
        this.checkCardsMenu = new ActionPopupWindow(v);
        for (PlayerState seat : (ArrayList<PlayerState>) list) {
            if (seat.id != -1 && seat.id != GlobalConfig.account.id) {
                MenuItem2 checkAction = new MenuItem2();
                checkAction.setTitle(seat.name);
                checkAction.setListener(new MoveChoiceClickListener(this, checkAction));
                this.checkCardsMenu.addAction(checkAction);
            }
        }
        this.checkCardsMenu.populateActions();
        this.checkCardsMenu.showBelow();
    }

    /**
     * Clears the last round's cards and ready and owner marks and returns the menu to mode 2, but
     * only when no deal is active; while isDealt is set the click does nothing.
     */
    public void onContinueClicked(View v) {
        if (!isDealt) {
            resetRound();
            refreshReadyStates();
            refreshPlayerStates();
            cardsView.resetCards();
            menuBar.setMode(2);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen stays open only when GlobalConfig.mode is 2 and the session holds a non-empty
        // player list. Otherwise notStarted stays 1 and the activity finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xi_dach_board_layout);
        this.boardLayout = (FrameLayout) findViewById(R.id.xi_dach_board);
        this.menuBar = (MenuBarView) findViewById(R.id.menubar);

        this.player0View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_0);
        this.player1View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_1);
        this.player2View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_2);
        this.player3View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_3);
        playerViews = new PlayerOnBoardView[]{
                player0View,
                player1View,
                player2View,
                player3View
        };
        this.cardsView = (XiDachCardsOnBoardView) findViewById(R.id.xi_dach_board_cards);

        tickerBorder = (LinearLayout) findViewById(R.id.xi_dach_board_ticker_boarder);
        tickerView = (TextView) findViewById(R.id.xi_dach_board_ticker);
        betMoneyView = (TextView) findViewById(R.id.xi_dach_board_bet_money);
        cardsView.setInteractive(false);
        menuBar.setItemEnabled(2, false);
        menuBar.setItemEnabled(4, false);
        menuBar.setItemEnabled(8192, false);

        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        chatEditText = (EditText) findViewById(R.id.txtChat);
        chatEditText.setOnEditorActionListener(new ChatEditorActionListener(this));

        boardLayout.setOnTouchListener(this);
        cardsView.setOnTouchListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        int notStarted = 1;
        // The handler is registered before the session checks, and onDestroy unregisters it even
        // when onCreate ends in finish.
        registerHandler(new int[]{12, 14, 16, 9, 50, 11, 20, 21, 52, 54, 34, 10, 24, 80, 62, 91, 32}, handler);
        gameSession = Session.getInstance();
        if (GlobalConfig.mode == 2) {
            if (gameSession.items != null && gameSession.items.size() != 0) {
                cardsView.setVisibility(View.VISIBLE);
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                cardsView.setCardsViewListener(new CardsViewListener(this));
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();

                Iterator<PlayerState> iter;
                // players is the session list itself, so seat changes made in this activity show
                // through gameSession.items too.
                this.players = gameSession.items;
                int j = this.players.size();
                for (int i = 0; i < j; i++) {
                    PlayerState seat = (PlayerState) players.get(i);
                    // Entries are keyed by name; a name already seen earlier in the list reuses
                    // the same entry.
                    XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(seat.name);
                    if (playerState == null) {
                        playerState = new XiDachPlayerState();
                        playerStates.put(seat.name, playerState);
                    }
                    if (seat.id == GlobalConfig.account.id) {
                        // The local bet comes from gameSession.timestamp. Others come from
                        // getTimeById, and a negative result leaves the entry's current value.
                        playerState.money = gameSession.timestamp;
                        selfIndex = i;
                    } else {
                        long time = gameSession.getTimeById(seat.id);
                        if (time >= 0) {
                            playerState.money = time;
                        }
                    }
                }
                rotateSeats();
                int ownerId = gameSession.count;
                gameSession.count = ownerId;
                // The owner's seat starts with its active flag set.
                iter = players.iterator();
                while (iter.hasNext()) {
                    PlayerState seat = iter.next();
                    if (seat.id == ownerId) {
                        seat.active = true;
                        break;
                    }
                }
                boolean isOwner = (gameSession.count == GlobalConfig.account.id);
                menuBar.setOwner(isOwner);
                int[] order = this.seatOrder;
                ArrayList list = this.players;
                j = order.length;
                for (int i = 0; i < j; i++) {
                    PlayerState p = (PlayerState) list.get(order[i]);
                    if (p.id > 0) {
                        playerViews[i].setPlayer(p);
                        playerViews[i].setVisibility(View.VISIBLE);
                    } else {
                        playerViews[i].setVisibility(View.GONE);
                    }
                }
                // A stored header means hands were already dealt when the screen opened. They are
                // drawn now, and the menu goes to mode 5 instead of 2.
                if (gameSession.header != null) {
                    onDealFinished(gameSession.header);
                }
                refreshReadyStates();
                refreshPlayerStates();
                refreshBetLabels();
                if (gameSession.header == null) {
                    menuBar.setPlayerCount(countSeatedPlayers());
                    menuBar.setMode(2);
                } else {
                    menuBar.setPlayerCount(countSeatedPlayers());
                    menuBar.setMode(5);
                }
                // Controls stay locked until a turn event enables them.
                cardsView.setInteractive(false);
                menuBar.setItemEnabled(2, false);
                menuBar.setItemEnabled(4, false);
                menuBar.setItemEnabled(8192, false);
                notStarted = 0;
            }
        }

        // finish does not end onCreate, so the intent extras are still read.
        if (notStarted == 1) {
            finish();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getByte("extra_game_id");
            roomId = bundle.getByte("extra_room_id");
            roomLevel = bundle.getByte("extra_room_level");
            roomName = bundle.getString("extra_room_name");
        }
        // An empty action becomes DEFAULT, which lets leaveToBoardList start the board list later.
        actionName = getIntent().getAction();
        if (TextUtils.isEmpty(actionName)) {
            actionName = "DEFAULT";
        }
    }

    /**
     * Builds each numbered dialog once; onPrepareDialog clears its inputs before each showing,
     * using the EditText fields stored here. Ids: 1 bet amount, 2 password, 3 max players, 4 user
     * details, 5 exit confirmation, 6 comment to admin, 7 chat input, 11 private message, and 9
     * and 10 player actions for normal and owner lists. Other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        LayoutInflater factory;
        View dialogLayout;
        switch (id) {
            case 1: {
                factory = LayoutInflater.from(this);
                dialogLayout = factory.inflate(R.layout.dialog_input_value, null);
                TextView title = (TextView) dialogLayout.findViewById(R.id.dlg_input_title);
                moneyInput = (EditText) dialogLayout.findViewById(R.id.dlg_input_value);
                title.setText(R.string.tien_len_setting_money_title);
                // Numeric input only. The IME done action and OK both go to listeners that receive
                // this activity.
                moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                moneyInput.setOnEditorActionListener(new MoneyEditorActionListener(this));
                dialog = new DialogBuilder(this)
                        .setCustomView(dialogLayout)
                        .setPositiveButton(R.string.dialog_ok, new MoneyOkListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            }
            case 3: {
                dialog = new DialogBuilder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.tien_len_menu_setting_max_player)
                        .setSingleChoiceItems(R.array.max_player, -1, new XiDachMaxPlayerChoiceListener(this))
                        .build();
                break;
            }
            case 2: {
                factory = LayoutInflater.from(this);
                dialogLayout = factory.inflate(R.layout.dialog_input_value, null);
                TextView title = (TextView) dialogLayout.findViewById(R.id.dlg_input_title);
                title.setText(R.string.tien_len_setting_pass_title);
                passwordInput = (EditText) dialogLayout.findViewById(R.id.dlg_input_value);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                dialog = new DialogBuilder(this)
                        .setCustomView(dialogLayout)
                        .setPositiveButton(R.string.dialog_ok, new XiDachPasswordConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setNegativeButton(R.string.dialog_cancel, null).build();
                break;
            }
            case 4:
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                userDetailsView = layoutInflater.inflate(R.layout.user_details_dialog_layout, null);
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.user_details_dialog_title)
                        .setCustomView(userDetailsView)
                        .setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
                        .build();
                break;
            case 5: {
                dialog = new DialogBuilder(this)
                        .setMessage(R.string.tien_len_msg_do_you_want_exit)
                        .setPositiveButton(R.string.dialog_ok, new ExitConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .build();
                break;
            }
            case 6: {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_text_entry, null);
                commentInput = (EditText) view.findViewById(R.id.dialog_text_input);
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_send_comment_to_admin)
                        .setCustomView(view)
                        .setPositiveButton(R.string.dialog_ok, new CommentOkListener(this))
                        .build();
                break;
            }
            case 7: {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_text_entry, null);
                chatDialogInput = (EditText) view.findViewById(R.id.dialog_text_input);
                chatDialogInput.setOnEditorActionListener(new ChatInputEditorActionListener(this));
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_chat_input)
                        .setCustomView(view)
                        .setPositiveButton(R.string.dialog_ok, new LeaveDialogListener(this))
                        .build();
                break;
            }
            case 11: {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_input_value, null);
                TextView titleView = (TextView) view.findViewById(R.id.dlg_input_title);
                titleView.setVisibility(View.GONE);
                whisperInput = (EditText) view.findViewById(R.id.dlg_input_value);
                whisperInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Private messages are capped at 40 characters.
                whisperInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                whisperInput.setOnEditorActionListener(new WhisperEditorActionListener(this));
                // OK is set not to dismiss, so sendReply dismisses dialog 11 itself after a send.
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_choose_action)
                        .setCustomView(view)
                        .setPositiveButton(R.string.dialog_ok, new WhisperOkListener(this))
                        .setPositiveDismisses(false)
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .build();
                break;
            }
            case 9: {
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_choose_action)
                        .setItems(R.array.actions_on_player_normal, new ActionItemClickListener(this))
                        .build();
                break;
            }
            case 10: {
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.dialog_title_choose_action)
                        .setItems(R.array.actions_on_player_owner, new OwnerActionListener(this))
                        .build();
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared session, closes any popup that was created and removes a pending -2
        // countdown message. The handler is unregistered before the superclass teardown.
        gameSession.clear();
        if (this.inviteMenu != null) {
            this.inviteMenu.dismiss();
        }
        if (this.settingMenu != null) {
            this.settingMenu.dismiss();
        }
        if (this.emoticonMenu != null) {
            this.emoticonMenu.dismiss();
        }
        if (this.checkCardsMenu != null) {
            this.checkCardsMenu.dismiss();
        }
        handler.removeMessages(-2);
        unregisterHandler();
        super.onDestroy();
    }

    /**
     * The emoticon popup is built on first use, reused afterwards and shown above the button.
     */
    public void onEmoticonsClicked(View v) {
        if (this.emoticonMenu == null) {
            this.emoticonMenu = new ActionPopupWindow(v);
            EmoticonsView emoticonsView = new EmoticonsView(getBaseContext());
            emoticonsView.setListener(new EmoticonListener(this));
            this.emoticonMenu.addView(emoticonsView);
        }
        this.emoticonMenu.showAbove();
    }

    /**
     * Opens dialog 6, whose text onPrepareDialog clears.
     */
    public void onFeedbackClicked(View v) {
        showDialog(6);
    }

    /**
     * Works only on the local player's turn before the hand is fired. The cards view fires first,
     * then move 0 goes out through the once-per-turn guard.
     */
    public void onFireCardsClicked(View v) {
        if (currentTurnPlayer == GlobalConfig.account.id
                && !isCardsFired) {
            cardsView.fireCards();
            sendAction((byte) 0);
            menuBar.setItemEnabled(2, false);
        }
    }

    /**
     * Builds a new three-item invite popup on each click and shows it below the button.
     */
    public void onInviteClicked(View v) {
        this.inviteMenu = new ActionPopupWindow(v);
        MenuItem2 waitingAction = new MenuItem2();
        waitingAction.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
        waitingAction.setListener(new InviteWaitingRoomListener(this));

        MenuItem2 friendAction = new MenuItem2();
        friendAction.setTitle(getResources().getString(R.string.tien_len_menu_invite_friend_list));
        friendAction.setListener(new InviteFriendListener(this));

        MenuItem2 strongestAction = new MenuItem2();
        strongestAction.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
        strongestAction.setListener(new TopRateClickListener(this));

        this.inviteMenu.addAction(waitingAction);
        this.inviteMenu.addAction(friendAction);
        this.inviteMenu.addAction(strongestAction);
        this.inviteMenu.populateActions();
        this.inviteMenu.showBelow();
    }

    /**
     * Back key (code 4) closes an open chat bar first. Otherwise a live round asks through dialog
     * 5, and outside a round it opens the board list and leaves the table. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnCode;
        if (keyCode == 4) {
            if (chatLayout.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                returnCode = true;
            } else {
                if (isGameStarted && !isGameEnded) {
                    showDialog(5);
                } else {
                    leaveToBoardList();
                    leaveBoard();
                }
                returnCode = true;
            }
        } else {
            returnCode = super.onKeyDown(keyCode, event);
        }
        return returnCode;
    }

    /**
     * Same choice as the back key: during a live round dialog 5 asks; otherwise the board is left
     * and the board list opened.
     */
    public void onLeaveClicked(View v) {
        if (isGameStarted && !isGameEnded) {
            showDialog(5);
        } else {
            leaveBoard();
            leaveToBoardList();
        }
    }

    /**
     * Opens the messages screen on top of the board.
     */
    public void onMessageClicked(View v) {
        Intent intent = new Intent(this, MessagesActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the tapped view to its screen seat and the player there. Another player opens dialog 9
     * during a live round; outside one, the owner gets dialog 10 and others dialog 9. Tapping the
     * local player shows progress and requests that player's details. An empty seat only clears
     * the target.
     */
    public void onPlayerClicked(View v) {
        targetPlayerId = -1;
        targetPlayerName = "";
        for (int i = 0; i < this.playerViews.length; i++) {
            if (v == this.playerViews[i]) {
                int playerId = ((PlayerState) players.get(this.seatOrder[i])).id;
                if (playerId > 0) {
                    targetPlayerId = playerId;
                    targetPlayerName = ((PlayerState) players.get(this.seatOrder[i])).name;
                    if (targetPlayerId != GlobalConfig.account.id) {
                        if (isGameStarted && !isGameEnded) {
                            showDialog(9);
                        } else {
                            if (gameSession.count == GlobalConfig.account.id) {
                                showDialog(10);
                            } else {
                                showDialog(9);
                            }
                        }
                    } else {
                        showProgress();
                        GameRequests.requestUserDetails(targetPlayerId);
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs before each showing: text inputs are cleared, dialog 11's title names the target, and
     * dialog 4 is filled from selectedUser.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1: {
                moneyInput.setText("");
                break;
            }
            case 2: {
                passwordInput.setText("");
                break;
            }
            case 6: {
                commentInput.setText("");
                break;
            }
            case 7: {
                chatDialogInput.setText("");
                break;
            }
            case 11: {
                StyledDialog alert = (StyledDialog) dialog;
                alert.setTitle(getString(R.string.common_send_message_to, targetPlayerName));
                whisperInput.setText("");
                break;
            }
            // Money and level both go through formatMoney; wins, losses, draws and points are
            // shown as plain numbers.
            case 4: {
                this.avatarView = (ImageView) userDetailsView.findViewById(R.id.user_details_dialog_avatar);

                TextView uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_username);
                uiTextView.setText(this.selectedUser.name);

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_money);
                uiTextView.setText(ViewUtils.formatMoney(this.selectedUser.money));

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_level);
                uiTextView.setText(ViewUtils.formatMoney(this.selectedUser.score));

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_win);
                uiTextView.setText("" + this.selectedUser.wins);

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_lose);
                uiTextView.setText("" + this.selectedUser.losses);

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_draw);
                uiTextView.setText("" + this.selectedUser.draws);
                ((View) uiTextView.getParent()).setVisibility(View.VISIBLE);

                uiTextView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_give_up);
                uiTextView.setText("" + this.selectedUser.points);

                if (this.selectedUser != null) {
                    ViewUtils.loadAvatar(this, this.selectedUser.rank, this.avatarView);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handler to the send ready button
     *
     * @param v The source view
     */
    public void onReadyClicked(View v) {
        // gameSession.count is compared as the owner id, so the owner's button starts the game and
        // everyone else's toggles ready.
        boolean isOwner = gameSession.count == GlobalConfig.account.id;
        if (isOwner) {
            // Owner button is a start button
            int readyCount = 0;
            int notReadyCount = 0;
            for (PlayerState st : (ArrayList<PlayerState>) players) {
                if (st.id != GlobalConfig.account.id && st.id != -1) {
                    if (st.active) {
                        readyCount++;
                    } else {
                        notReadyCount++;
                    }
                }
            }
            // Starting needs at least one other ready player and no unready one; empty seats (id
            // -1) and the owner are not counted. Example: two ready players and one unready player
            // give the unready toast.
            if (readyCount == 0 || notReadyCount > 0) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_unready, Toast.LENGTH_SHORT).show();
            } else {
                long totalMoney = 0;
                for (PlayerState player : (ArrayList<PlayerState>) players) {
                    if (player.id != GlobalConfig.account.id) {
                        XiDachPlayerState playerState = (XiDachPlayerState) playerStates.get(player.name);
                        if (playerState != null) {
                            totalMoney += playerState.money;
                        }
                    }
                }
                // The owner must cover the sum of all other stored bets. Example: bets of 100 and
                // 200 against a balance of 250 give the not-enough-money toast.
                if (totalMoney > GlobalConfig.account.getMoney()) {
                    Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    GameRequests.startGame(gameSession.state, gameSession.type);
                }
            }
        } else {
            // Normal button is a ready button
            if (this.isPlaying) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_board_playing_no_ready, Toast.LENGTH_SHORT).show();
                return;
            }
            PlayerState self = (PlayerState) players.get(selfIndex);
            // actived is the requested new state, the opposite of the current flag. Only becoming
            // ready checks money: a stored bet of 300 with a balance of 200 is refused.
            boolean actived = !self.active;
            if (actived && GlobalConfig.account.getMoney() < ((XiDachPlayerState) playerStates.get(self.name)).money) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
            } else {
                // resetRound runs before the request, so the round flags and card lists are clean
                // whatever the reply.
                resetRound();
                showProgress();
                GameRequests.setReady(gameSession.state, gameSession.type, actived);
            }
        }
    }

    public void onSendChatClicked(View v) {
        sendChat();
    }

    /**
     * The settings popup with its max-player and password items is built once and reused.
     */
    public void onSettingClicked(View v) {
        if (this.settingMenu == null) {
            this.settingMenu = new ActionPopupWindow(v);
            MenuItem2 selectMaxPlayer = new MenuItem2();
            selectMaxPlayer.setTitle(getResources().getString(R.string.tien_len_menu_setting_max_player));
            selectMaxPlayer.setListener(new XiDachMaxPlayerSettingListener(this));

            MenuItem2 setPassword = new MenuItem2();
            setPassword.setTitle(getResources().getString(R.string.tien_len_menu_setting_pass));
            setPassword.setListener(new XiDachPasswordSettingListener(this));

            this.settingMenu.addAction(selectMaxPlayer);
            this.settingMenu.addAction(setPassword);
            this.settingMenu.populateActions();
        }
        this.settingMenu.showBelow();
    }

    /**
     * Opens dialog 1, the bet amount entry, whose field is cleared each time it opens.
     */
    public void onSettingMoneyClicked(View v) {
        showDialog(1);
    }

    /**
     * Acts only on the local player's turn. It hides the ticker, sends move 1 through sendAction,
     * and locks the cards and menu items 2, 4 and 8192 until a later turn enables them.
     */
    public void onSkipCardsClicked(View v) {
        if (currentTurnPlayer == GlobalConfig.account.id) {
            tickerBorder.setVisibility(View.GONE);
            sendAction((byte) 1);
            cardsView.setInteractive(false);
            menuBar.setItemEnabled(2, false);
            menuBar.setItemEnabled(4, false);
            menuBar.setItemEnabled(8192, false);
        }
    }

    /**
     * Any touch on the board or the card area hides an open chat bar. Returning false leaves the
     * event unconsumed, so the views still handle it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.xi_dach_board: {
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.xi_dach_board_cards:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
