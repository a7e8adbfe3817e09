/*
 * Runs the screen for a two-seat chess table. It shows both seats, the bet, chat bubbles, a
 * per-turn countdown and two game clocks, and turns taps into GameRequests calls for ready, start,
 * bet, password, chat, private messages and leaving. onCreate registers the handler for a list of
 * message ids, and the public on... methods react to table events; most first compare state and
 * type with tableInfo so that events for another table change nothing. Those methods update the
 * shared fields first (gameStarted, gamePaused, currentTurnId, the clock fields and the seats'
 * active flags) and then call updateButtons, updatePlayerViews, updateTimeTexts and
 * updateTurnTimers to redraw. Seat lookups use players.get(1 - myIndex), so the code expects a
 * two-entry seat list with this account at index 0 or 1.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.Event;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.CoVuaOnBoardView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuChessView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.ui.views.TimerView;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

public class CoVuaBoardActivity extends IWinActivity implements View.OnTouchListener {
    /**
     * Read by onPrepareDialog when dialog 4 is shown, so it must be set before that dialog opens.
     */
    UserDetails userInfo;
    EditText chatInput;
    /**
     * The chat entry bar. sendChat, the back key and any touch on the board hide it again.
     */
    LinearLayout chatLayout;
    /**
     * Only updateButtons sets its label and enabled state.
     */
    Button readyButton;
    /**
     * This input and the other dialog inputs below are created in onCreateDialog and cleared in
     * onPrepareDialog, so each stays null until its dialog is first built.
     */
    EditText replyInput;
    EditText passwordInput;
    EditText moneyInput;
    CoVuaOnBoardView boardView;
    private TextView myTimeText;
    private TextView betMoneyText;
    private TextView opponentTimeText;
    /**
     * updateTurnTimers shows one of the two timers at a time, and updateButtons hides both outside
     * play.
     */
    TimerView opponentTimer;
    TimerView myTimer;
    private MenuChessView menuView;
    EditText chatDialogInput;
    EditText feedbackInput;
    private ImageView userAvatarView;
    ActionPopupWindow inviteMenu;
    ActionPopupWindow settingMenu;
    ActionPopupWindow emoticonsMenu;
    private InputMethodManager inputMethodManager;
    /**
     * roomId, roomLevel and roomName come from the launching intent's extras, and openBoardList
     * passes them back to BoardListActivity.
     */
    private byte roomId;
    private byte roomLevel;
    private String roomName;
    /**
     * Set in onCreate only when the table is valid. Each chat bubble's width is capped at a
     * quarter of it.
     */
    private int screenWidth;
    /**
     * Shared table data. state and type identify the table in events, count holds the owner's id,
     * timestamp holds the bet, and items holds the seats.
     */
    vn.me.iwin.cache.Session tableInfo;
    /**
     * The same list object as tableInfo.items, assigned in onCreate, so seat edits made here are
     * also seen through tableInfo.
     */
    private ArrayList players;
    /**
     * Whole seconds in the turn timeout, recomputed by updateTurnTimers. For 120000 ms it is 120.
     */
    int timeLeftSeconds;
    /**
     * A game is in play only when gameStarted is true and gamePaused is false. resetTurnState sets
     * gamePaused but leaves gameStarted true, and only onContinueClicked clears gameStarted.
     */
    boolean gameStarted;
    boolean gamePaused;
    /**
     * Created in onCreate around boardView. onGameStarted fills its turn fields before init, and
     * onMoveMade and onBoardAction pass their data on to it.
     */
    BoardController boardController;
    /**
     * Index 0 is always this account's view and index 1 the other seat's, whatever order players
     * uses.
     */
    private PlayerOnBoardView[] playerViews;
    /**
     * Uses the same 0 and 1 split as playerViews. showChatMessage looks up each entry the first
     * time it is needed.
     */
    private ChatMessageView[] chatMessageViews;
    /**
     * -1 means no player has been chosen. onPlayerClicked sets it, and sendReply only sends
     * to ids above 0.
     */
    int chatTargetId = -1;
    /**
     * The name of the seat picked in onPlayerClicked, shown in the title of dialog 11.
     */
    private String chatTargetName = "";
    /**
     * This account's position in players, found in onCreate. 1 - myIndex is the opponent's seat.
     */
    private int myIndex = -1;
    /**
     * The id of the player whose turn it is, or -1 outside a game.
     */
    int currentTurnId = -1;
    /**
     * Despite the name, this is the clock of the player whose id is in tableInfo.count, and
     * opponentRemainingMillis belongs to the other seat. onMoveMade charges them by comparing
     * move.kind with tableInfo.count, and updateTimeTexts swaps them on a guest's device.
     */
    private long myRemainingMillis;
    private long opponentRemainingMillis;
    /**
     * The per-turn limit: 120000 during a game and 0 after resetTurnState, which stops
     * updateTurnTimers from starting a countdown.
     */
    private long turnTimeoutMillis;
    /**
     * The wall-clock time at which the current turn began. onMoveMade subtracts it to charge a
     * clock.
     */
    private long turnStartMillis;
    /**
     * The intent action, replaced with "DEFAULT" when empty. After onCreate it is therefore never
     * empty, so openBoardList always opens the list.
     */
    private String action;
    /**
     * Kept so that onDestroy can dismiss the result dialog if the screen closes while the dialog
     * is still open.
     */
    private StyledDialog resultDialog = null;
    /**
     * Receives the message ids registered in onCreate and the -2 countdown messages.
     * removeMessages(-2) cancels any countdown message still queued.
     */
    Handler handler = new BoardHandler(this);

    private View userDetailsView;

    // Validates the entered bet and sends it to the table.
    static void submitBetMoney(CoVuaBoardActivity activity, String value) {
        // Empty text does nothing. Negative text, non-numeric text and numbers beyond int range
        // return silently, with no toast.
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
            // A bet above the account's money shows a toast with the balance instead of sending,
            // while a bet equal to the balance is sent. For example, with a balance of 5000, input
            // 6000 shows the toast and input 5000 calls setBetMoney.
            if (money > GlobalConfig.account.getMoney()) {
                String message = activity.getString(R.string.tien_len_setting_money_invalid,
                        Long.valueOf(GlobalConfig.account.getMoney()));
                Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                // tableInfo.timestamp is not changed here. onBetMoneyChanged stores the new bet
                // when it arrives.
                GameRequests.setBetMoney(activity.tableInfo.state, activity.tableInfo.type, money);
            }
        }
    }

    /**
     * Places a chat bubble by sender: this account's messages go to bubble 0 and anyone else's to
     * bubble 1, the same split as playerViews. It always returns true.
     */
    private boolean showChatMessage(Session session) {
        int index;
        if (session.senderId == GlobalConfig.account.id) {
            index = 0;
        } else {
            index = 1;
        }
        // The order of these ids must match the bubble index: entry 0 is this account's bubble and
        // entry 1 the other seat's.
        final int[] ids = {R.id.co_tuong_board_chat_message_0,
                R.id.co_tuong_board_chat_message_2};
        String text = session.content;
        // Each bubble view is found and width-capped the first time it is used, then reused. A
        // message keeps being added to the same view.
        if (chatMessageViews[index] == null) {
            chatMessageViews[index] = (ChatMessageView) findViewById(ids[index]);
            chatMessageViews[index].setMessageMaxWidth(screenWidth / 4);
        }
        chatMessageViews[index].addMessage(text);

        return true;
    }

    /**
     * Builds the four strings the result dialog shows for one row. Entry 0 is res.text, the name
     * copied from the seat. Entry 1 is win, lose or draw, from the sign of res.kind. Entry 2 is
     * the money change, from res.source. Entry 3 is the level change as a percentage, from
     * res.value. A zero money or percentage change gives the no-change text. For example, value
     * -15 gives "-15%" and kind 0 gives the draw text.
     */
    private String[] buildResultTexts(Event res) {
        String money;
        String winLose;
        String level;
        final String[] ret = new String[4];
        if (res.source > 0) {
            // The sign is added here and formatMoney always receives a positive amount, since the
            // negative branch passes Math.abs.
            money = "+" + ViewUtils.formatMoney(res.source) + "$";
        } else if (res.source < 0) {
            money = "-" + ViewUtils.formatMoney(Math.abs(res.source)) + "$";
        } else {
            money = getString(R.string.common_no_change);
        }
        if (res.value > 0) {
            level = "+" + res.value + "%";
        } else if (res.value < 0) {
            level = "-" + Math.abs(res.value) + "%";
        } else {
            level = getString(R.string.common_no_change);
        }
        ret[0] = res.text;
        if (res.kind > 0) {
            winLose = getString(R.string.chess_win);
        } else if (res.kind < 0) {
            winLose = getString(R.string.chess_lose);
        } else {
            winLose = getString(R.string.chess_draw);
        }
        ret[1] = winLose;
        ret[2] = money;
        ret[3] = level;

        return ret;
    }

    /**
     * Restarts the turn countdown. Any queued -2 message is removed first so that at most one
     * countdown runs, then one is posted at once if time is left and a game is in play. The timer
     * beside whoever currentTurnId names is then shown. Because it reads turnTimeoutMillis and not
     * the time already used, each call restarts the full turn. When the check fails, timer
     * visibility is left unchanged.
     */
    private void updateTurnTimers() {
        timeLeftSeconds = (int) (turnTimeoutMillis / 1000);
        handler.removeMessages(-2);
        if (timeLeftSeconds > 0 && gameStarted && !gamePaused) {
            handler.sendMessage(handler.obtainMessage(-2));
            if (currentTurnId == GlobalConfig.account.id) {
                myTimer.setVisibility(View.VISIBLE);
                opponentTimer.setVisibility(View.INVISIBLE);
            } else {
                myTimer.setVisibility(View.INVISIBLE);
                opponentTimer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops turn tracking after a game result, a cancel, a reset or a restart. It marks the game
     * paused, clears the turn owner and all three clocks, cancels the countdown and hides any
     * progress indicator. gameStarted stays as it was, so after a finished game updateButtons
     * shows the continue label.
     */
    private void resetTurnState() {
        gamePaused = true;
        currentTurnId = -1;
        turnTimeoutMillis = 0;
        myRemainingMillis = 0;
        opponentRemainingMillis = 0;
        handler.removeMessages(-2);
        hideProgress();
    }

    /**
     * Clears active on every seat, including empty seats and the owner, whom onCreate marked
     * active.
     */
    private void clearReadyFlags() {
        final Iterator it = players.iterator();
        while (it.hasNext()) {
            final PlayerState player = (PlayerState) it.next();
            player.active = false;
        }
    }

    /**
     * Sends the typed text to the table and also shows it at once as this account's bubble. It
     * then clears the field and hides the bar and the keyboard. Empty text only shows a toast.
     */
    final void sendChat() {
        String toSend = chatInput.getText().toString();
        if (toSend.length() > 0) {
            GameRequests.sendChat(tableInfo.state, tableInfo.type,
                    chatInput.getText().toString());
            Session session = new Session();
            session.senderId = GlobalConfig.account.id;
            session.content = toSend;
            showChatMessage(session);

            chatInput.setText("");
            chatLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(
                    chatInput.getWindowToken(), 0);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Recomputes the ready button and the two short status texts. During play the button is
     * disabled. After a game, while paused, it reads continue. Before a game the owner sees start
     * and a guest sees ready or unready according to their own flag, and with fewer than two
     * players counted by ListUtils.countPlayers the button is disabled. Both texts are cleared
     * first, so no old label remains.
     */
    private void updateButtons() {
        readyButton.setEnabled(true);
        myTimeText.setText("");
        opponentTimeText.setText("");

        if (gameStarted) {
            if (!gamePaused) {
                readyButton.setEnabled(false);
            } else {
                myTimer.setVisibility(View.INVISIBLE);
                opponentTimer.setVisibility(View.INVISIBLE);
                readyButton.setText(R.string.common_continue);
            }
        } else {
            // tableInfo.count holds the owner's id, so this branch runs on the owner's device.
            if (tableInfo.count == GlobalConfig.account.id) {
                readyButton.setText(R.string.common_start);
            } else {
                if (((PlayerState) players.get(myIndex)).active) {
                    readyButton.setText(R.string.common_unready_sort);
                } else {
                    readyButton.setText(R.string.common_ready);
                }
            }
            myTimer.setVisibility(View.INVISIBLE);
            opponentTimer.setVisibility(View.INVISIBLE);
            if (ListUtils.countPlayers(players) < 2) {
                readyButton.setEnabled(false);
            }
        }
        // The owner's side always shows the ready label, and the other side shows it only when
        // that seat's active flag is set. On the owner's device that means myTimeText, plus
        // opponentTimeText when seat 1 - myIndex is ready. On a guest's device the sides are
        // mirrored.
        if (GlobalConfig.account.id == tableInfo.count) {
            myTimeText.setText(R.string.common_readyed_short);
            if (((PlayerState) players.get(1 - myIndex)).active) {
                opponentTimeText.setText(R.string.common_readyed_short);
            }
        } else {
            opponentTimeText.setText(R.string.common_readyed_short);
            if (((PlayerState) players.get(myIndex)).active) {
                myTimeText.setText(R.string.common_readyed_short);
            }
        }
    }

    /**
     * tableInfo.timestamp holds the bet amount, and it is shown followed by "$".
     */
    private void updateBetMoney() {
        betMoneyText
                .setText(ViewUtils.formatMoney(tableInfo.timestamp) + "$");
    }

    /**
     * Finds the occupied seat that is not the owner's and shows its view with its ready flag. If
     * there is no such seat, the opponent view is hidden. For example, with players [owner 7,
     * guest 9] and count 7, the loop matches at i=0 and index becomes 1. The owner's own view is
     * not touched here.
     */
    private void updatePlayerViews() {
        int index = -1;
        PlayerState player;
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerState) players.get(i)).id == tableInfo.count
                    && ((PlayerState) players.get(1 - i)).id > 0) {
                index = 1 - i;
                break;
            }
        }

        if (index != -1) {
            player = (PlayerState) players.get(index);
            int pViewIndex;
            // The guest's view is view 0 when the guest is this account, otherwise view 1.
            if (player.id == GlobalConfig.account.id) {
                pViewIndex = 0;
            } else {
                pViewIndex = 1;
            }
            playerViews[pViewIndex].setVisibility(View.VISIBLE);
            playerViews[pViewIndex].setReady(player.active);
        } else {
            playerViews[1].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks exactly one view as owner: this account's view when it owns the table, otherwise the
     * opponent's view.
     */
    private void updateOwnerIndicators() {
        final boolean isOwner = GlobalConfig.account.id == tableInfo.count;
        playerViews[0].setOwner(isOwner);
        playerViews[1].setOwner(!isOwner);
    }

    /**
     * Maps the owner-based clocks onto this device's layout. The owner sees myRemainingMillis on
     * its own side, and a guest sees it on the opponent side. For example, after the owner spends
     * 30 s, myRemainingMillis is 1170000 and sits beside the owner on both devices.
     */
    private void updateTimeTexts() {
        if (tableInfo.count == GlobalConfig.account.id) {
            myTimeText.setText(ViewUtils.formatTime(myRemainingMillis));
            opponentTimeText
                    .setText(ViewUtils.formatTime(opponentRemainingMillis));
        } else {
            myTimeText.setText(ViewUtils.formatTime(opponentRemainingMillis));
            opponentTimeText.setText(ViewUtils.formatTime(myRemainingMillis));
        }
    }

    /**
     * Opens the room's board list using the room extras received at launch. The only check is that
     * action is non-empty, which is true once onCreate has run.
     */
    final void openBoardList() {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(this, BoardListActivity.class);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            startActivity(intent);
        }
    }

    /**
     * Tells the server this account is leaving, then closes the screen. onDestroy then clears
     * tableInfo and unregisters the handler.
     */
    public final void exitTable() {
        GameRequests.leaveBoard(tableInfo.state, tableInfo.type);
        finish();
    }

    /**
     * Stops turn tracking and clears all ready flags, but redraws no views.
     */
    public final void onGameReset(byte state, byte type) {
        // Events for another table (state and type not matching tableInfo's) are ignored.
        if (tableInfo.state == state && tableInfo.type == type) {
            resetTurnState();
            clearReadyFlags();
        }
    }

    /**
     * Only a kick of this account changes anything. The screen finishes and the board list opens
     * with the room extras captured in onCreate.
     */
    public final void onPlayerKicked(byte state, byte type, int id) {
        if (tableInfo.state == state && tableInfo.type == type) {
            if (id == GlobalConfig.account.id) {
                Toast.makeText(getBaseContext(),
                        R.string.tien_len_msg_you_are_kicked,
                        Toast.LENGTH_SHORT).show();
                finish();
                openBoardList();
            }
        }
    }

    /**
     * Shows chat from this table in the bubble chosen by the sender id.
     */
    public final void onChatReceived(byte state, byte type, Session message) {
        if (tableInfo.state == state && tableInfo.type == type) {
            showChatMessage(message);
        }
    }

    /**
     * Passes the action straight to boardController, without checking which table it is for.
     */
    public final void onBoardAction(int action) {
        boardController.applyAction(action);
    }

    /**
     * Handles a player leaving. The owner id becomes ownerId, and the leaver's seat is emptied (id
     * -1, no name, level 0, tier 3). All ready flags are then cleared and the seats, buttons and
     * menu are rebuilt. The countdown is cancelled, but the turn fields are not reset.
     */
    public final void onPlayerLeft(int playerId, int ownerId) {
        tableInfo.count = ownerId;
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            if (player.id == playerId) {
                player.id = -1;
                player.setName("");
                player.setLevel(0);
                player.active = false;
                player.tier = 3;
                break;
            }
        }
        // Because the flags are cleared before updateButtons runs, the player who stays must mark
        // ready again.
        clearReadyFlags();

        // The opponent view is hidden first, and updatePlayerViews shows it again if a non-owner
        // seat is still occupied.
        playerViews[1].setVisibility(View.INVISIBLE);
        handler.removeMessages(-2);
        updateOwnerIndicators();
        updatePlayerViews();
        updateButtons();
        // The menu's owner mode is only switched on here, never off.
        if (ownerId == GlobalConfig.account.id) {
            menuView.setOwner(true);
        }
        // The menu goes back to mode 2 unless it is in mode 3 or 4, in which case only the player
        // count is updated.
        if (menuView.getMode() != 3
                && menuView.getMode() != 4) {
            menuView.setPlayerCount(ListUtils.countPlayers(players));
            menuView.setMode(2);
        } else {
            menuView.setPlayerCount(ListUtils.countPlayers(players));
        }
    }

    /**
     * Applies a new bet for this table. It stores the bet in tableInfo.timestamp and clears every
     * ready flag, so players must mark ready again at the new stake. It then refreshes the seats,
     * the bet text, the buttons and the menu, following the same mode 2 rule as onPlayerLeft.
     */
    public final void onBetMoneyChanged(int state, int type, int money) {
        if (tableInfo.state == state && tableInfo.type == type) {
            tableInfo.timestamp = money;
            clearReadyFlags();
            updatePlayerViews();
            updateBetMoney();
            updateButtons();
            if (menuView.getMode() != 3
                    && menuView.getMode() != 4) {
                menuView.setPlayerCount(ListUtils.countPlayers(players));
                menuView.setMode(2);
            } else {
                menuView.setPlayerCount(ListUtils.countPlayers(players));
            }
        }
    }

    /**
     * Puts the joining player in the given seat, not ready and with tier -1. The joiner is always
     * shown in view 1, the opponent view, and updateButtons can then enable the button because two
     * players are seated.
     */
    public final void onPlayerJoined(int location, PlayerState info) {
        info.active = false;
        info.tier = -1;
        // The list element is replaced, so an earlier reference to the old PlayerState no longer
        // points at this seat.
        players.set(location, info);

        playerViews[1].setPlayer(info);
        playerViews[1].setVisibility(View.VISIBLE);
        updateButtons();
        menuView.setPlayerCount(ListUtils.countPlayers(players));
    }

    public final void onPlayerReadyChanged(int playerId, boolean ready) {
        String playerName = null;
        // The flag is stored even for the owner. Only the view updates below are skipped for the
        // owner.
        for (Iterator itr = players.iterator(); itr.hasNext(); ) {
            final PlayerState player = (PlayerState) itr.next();
            if (player.id == playerId) {
                player.active = ready;
                playerName = player.name;
                break;
            }
        }

        // Ready changes for the player named by tableInfo.count are ignored, as are ids not seated
        // at this table (playerName stays null).
        if (playerId != tableInfo.count) {
            if (playerName != null) {
                int index;
                if (playerId == GlobalConfig.account.id) {
                    index = 0;
                } else {
                    index = 1;
                }
                playerViews[index].setReady(ready);

                // When another player becomes ready, a ready bubble appears on their side, and
                // un-readying shows nothing. For this account, becoming ready switches the menu to
                // mode 1, and un-readying returns it to mode 2 unless it is in mode 3 or 4.
                if (playerId != GlobalConfig.account.id) {
                    if (ready) {
                        Session session = new Session();
                        session.senderId = playerId;
                        session.content = getString(R.string.common_readyed);
                        showChatMessage(session);
                    }
                } else if (ready) {
                    menuView.setMode(1);
                } else if (menuView.getMode() != 3
                        && menuView.getMode() != 4) {
                    menuView.setPlayerCount(ListUtils.countPlayers(players));
                    menuView.setMode(2);
                } else {
                    menuView.setPlayerCount(ListUtils.countPlayers(players));
                }

                // Runs after the flag change so that the owner's start button and the status
                // labels reflect the new state.
                updateButtons();
            }
        }
    }

    /**
     * Sends a private message to the seat picked in onPlayerClicked. It does nothing when no seat
     * is picked, when the pick is this account or when the text is empty. Dialog 11 is dismissed
     * here only after a send, because it was built with setPositiveDismisses(false).
     */
    public final void sendReply(String message) {
        if (chatTargetId > 0 && chatTargetId != GlobalConfig.account.id && !TextUtils.isEmpty(message)) {
            GameRequests.sendMessage(chatTargetId, message);
            dismissDialog(11);
            Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the result list. For each row, this account's money and level in GlobalConfig are
     * updated, the matching seat gets its name, rank, percentage, money and level, and the row's
     * dialog texts are built. Turn state is then reset and a dialog showing both rows is opened,
     * and the menu switches to mode 4.
     */
    public final void onGameResult(ArrayList res) {
        int size = res.size();
        // If no row matches a seat, its array keeps null entries, and the string joins below print
        // them as "null".
        String[] myTexts = new String[4];
        String[] opponentTexts = new String[4];
        for (int i = 0; i < size; ++i) {
            final Event result = (Event) res.get(i);
            if (result.id == GlobalConfig.account.id) {
                GlobalConfig.account.addMoney(result.source);
                int newPoints;
                // The level change is result.time and is floored at 0. For example, level 3 with
                // time -5 gives 0, and level 3 with time 4 gives 7.
                newPoints = GlobalConfig.account.getLevel() + result.time;
                if (newPoints < 0) {
                    newPoints = 0;
                }
                GlobalConfig.account.setLevel(newPoints);
            }

            for (PlayerState player : (ArrayList<PlayerState>) players) {
                if (result.id == player.id) {
                    result.text = player.name;
                    // The row's text and flags are overwritten with the seat's name and rank, so
                    // buildResultTexts uses the local name.
                    result.flags = player.rank;
                    // This is a percentage of the player's stats.pageSize, using integer division
                    // that truncates toward zero. For example, time 5 with total 20 gives 25, and
                    // time -3 with total 20 gives -15. stats.pageSize must be nonzero.
                    result.value = (result.time * 100) / player.stats.pageSize;
                    int newPoints;
                    newPoints = player.getLevel() + result.time;
                    if (newPoints < 0) {
                        newPoints = 0;
                    }
                    player.setLevel(newPoints);
                    player.addMoney(result.source);
                    final int index;
                    if (player.id == GlobalConfig.account.id) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                    // The seat's money text is shown in the time slot of its view, next to the
                    // updated level.
                    playerViews[index].setTimeText(player.moneyText);
                    playerViews[index].showLevel(player.getLevel());
                    // myTexts always holds this account's row and opponentTexts the other player's,
                    // whoever actually won. The dialog below shows opponentTexts in the first slot and
                    // myTexts in the second.
                    if (result.id == GlobalConfig.account.id) {
                        myTexts = buildResultTexts(result);
                    } else {
                        opponentTexts = buildResultTexts(result);
                    }
                }
            }
        }

        // Turn state and ready flags are cleared before the dialog is built, so the seats and
        // updateButtons already show the post-game labels behind it.
        resetTurnState();
        clearReadyFlags();
        updatePlayerViews();
        updateButtons();

        // The avatars use each seat's rank, which the reset above does not change.
        short opRank = ((PlayerState) players.get(1 - myIndex)).rank;
        short myRank = ((PlayerState) players.get(myIndex)).rank;

        String opNormalText = opponentTexts[0] + ": " + opponentTexts[1];
        String myNormalText = myTexts[0] + ": " + myTexts[1];

        String opResourceText = " " + opponentTexts[2];
        String myResourceText = " " + myTexts[2];

        String opExpText = " " + opponentTexts[3];
        String myExpText = " " + myTexts[3];

        View resultView = LayoutInflater.from(this).inflate(R.layout.chess_finish_dialog_layout, null);
        ImageView avatar1 = (ImageView) resultView
                .findViewById(R.id.avatar_1);
        TextView result_txt1 = (TextView) resultView
                .findViewById(R.id.result_txt_1);
        TextView money_txt1 = (TextView) resultView
                .findViewById(R.id.money_txt_1);
        TextView level_txt1 = (TextView) resultView
                .findViewById(R.id.level_txt_1);
        ImageView avatar2 = (ImageView) resultView
                .findViewById(R.id.avatar_2);
        TextView result_txt2 = (TextView) resultView
                .findViewById(R.id.result_txt_2);
        TextView money_txt2 = (TextView) resultView
                .findViewById(R.id.money_txt_2);
        TextView level_txt2 = (TextView) resultView
                .findViewById(R.id.level_txt_2);
        // Slot 1 of the layout holds the opponent and slot 2 this account.
        result_txt1.setText(opNormalText);

        money_txt1.setText((getResources().getString(R.string.co_vua_dialog_tien) + opResourceText));
        level_txt1.setText((getResources().getString(R.string.co_vua_dialog_cap) + opExpText));
        result_txt2.setText(myNormalText);
        money_txt2.setText((getResources().getString(R.string.co_vua_dialog_tien) + myResourceText));
        level_txt2.setText((getResources().getString(R.string.co_vua_dialog_cap) + myExpText));
        ViewUtils.loadAvatar(this, opRank, avatar1);
        ViewUtils.loadAvatar(this, myRank, avatar2);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setNegativeButton(R.string.dialog_ok, new ResultOkListener(this));
        builder.setCustomView(resultView);
        builder.setCancelable(false);
        // Kept in resultDialog so onDestroy can dismiss it. Building it with setCancelable(false)
        // leaves the OK button, handled by ResultOkListener, as the intended way to close it.
        resultDialog = builder.build();
        resultDialog.show();

        menuView.setMode(4);
    }

    /**
     * This only applies when batch.flags matches tableInfo.type and batch.kind matches
     * tableInfo.state. Each turn is given 120000 ms (2 minutes) and each player's clock 1200000 ms
     * (20 minutes).
     */
    public final void onGameStarted(Batch batch) {
        if (tableInfo.type == batch.flags && tableInfo.state == batch.kind) {
            gameStarted = true;
            gamePaused = false;
            // batch.count is the id of the player who moves first. It also decides which countdown
            // is shown and who is named in the announcement.
            currentTurnId = batch.count;
            turnTimeoutMillis = 120000L;
            myRemainingMillis = 1200000L;
            opponentRemainingMillis = 1200000L;
            // Timing of the first turn starts here, and onMoveMade measures from this point.
            turnStartMillis = System.currentTimeMillis();
            boolean myTurn;
            if (batch.count == GlobalConfig.account.id) {
                myTurn = true;
            } else {
                myTurn = false;
            }
            // The controller's active and waiting ids and firstPlayerId must be set before init() reads
            // them. The opponent is always the other of the two seats, players.get(1 - myIndex).
            if (myTurn) {
                boardController.myTurn = true;
                boardController.activePlayerId = GlobalConfig.account.id;
                boardController.waitingPlayerId = ((PlayerState) players.get(1 - myIndex)).id;
            } else {
                boardController.myTurn = false;
                boardController.activePlayerId = ((PlayerState) players.get(1 - myIndex)).id;
                boardController.waitingPlayerId = GlobalConfig.account.id;
                boardController.opponentTurn = true;
            }
            // The first player's id is passed on as well, and init runs only after every turn
            // field is set.
            boardController.firstPlayerId = batch.count;
            boardController.init();
            boardView.setMyTurn(myTurn);
            // updateButtons disables the button now that play has started, and updateTurnTimers
            // starts the 120-second countdown on the first player's side.
            updateButtons();
            updateTimeTexts();
            updateTurnTimers();
            String name = ListUtils.getPlayerName(players,
                    batch.count);
            // The first-move announcement is attributed to the first player, so it appears in that
            // player's bubble.
            Session session = new Session();
            session.senderId = batch.count;
            session.content = name + " " + getText(R.string.tien_len_msg_first_fire);
            showChatMessage(session);

            menuView.setMode(3);
            // Hides the progress shown by onReadyClicked when the owner sent startGame.
            hideProgress();
        }
    }

    /**
     * The time since the last move is charged to whoever tableInfo.count names when move.kind
     * matches it, otherwise to the other clock. It is capped at 120000 ms, the turn timeout set in
     * onGameStarted, so a late message never costs more than one full turn. For example, a move
     * arriving 30 s after turnStartMillis deducts 30000.
     */
    public final void onMoveMade(MoveRecord move, byte piece) {
        long elapsed = System.currentTimeMillis() - turnStartMillis;
        if (elapsed > 120000L) {
            elapsed = 120000L;
        }
        if (move.kind == tableInfo.count) {
            myRemainingMillis -= elapsed;
        } else {
            opponentRemainingMillis -= elapsed;
        }

        // move.score is the id of the player who moves next. turnStartMillis is reset before
        // updateTurnTimers so the next move is timed from now.
        currentTurnId = move.score;
        turnStartMillis = System.currentTimeMillis();
        updateTimeTexts();

        updateTurnTimers();

        // opponentTurn is true whenever the next player to move is not this account.
        if (move.score == GlobalConfig.account.id) {
            boardController.opponentTurn = false;
        } else {
            boardController.opponentTurn = true;
        }
        boardController.applyMove(piece,
                move.kind,
                move.flag,
                move.extra,
                move.score);

        // Progress is hidden only when the next player to move is this account.
        if (move.score == GlobalConfig.account.id) {
            hideProgress();
        }
    }

    /**
     * Shows dialog 12, whose yes and no buttons go to CoVuaYesSettingListener and
     * CoVuaNoSettingListener.
     */
    public final void showDrawOffer(byte state, byte type) {
        if (tableInfo.state == state && tableInfo.type == type) {
            showDialog(12);
        }
    }

    /**
     * Like onGameReset, it stops turn tracking and clears ready flags without redrawing any view.
     */
    public final void onMatchCancelled(byte state, byte type) {
        if (tableInfo.state == state && tableInfo.type == type) {
            resetTurnState();
            clearReadyFlags();
        }
    }

    /**
     * The refusal is attributed to the opponent's id, so it appears in the opponent's bubble.
     */
    public final void onDrawDeclined(byte state, byte type) {
        if (tableInfo.state == state && tableInfo.type == type) {
            Session session = new Session();
            session.senderId = ((PlayerState) players.get(1 - myIndex)).id;
            session.content = getString(R.string.chess_opp_not_agree);
            showChatMessage(session);
        }
    }

    /**
     * Unlike onGameReset, it keeps the ready flags but redraws the seats and the buttons.
     */
    public final void onGameRestarted(byte state, byte type) {
        if (tableInfo.state == state && tableInfo.type == type) {
            resetTurnState();
            updatePlayerViews();
            updateButtons();
        }
    }

    /**
     * Shows the chat bar, forces the keyboard open and moves focus to the chat field.
     */
    public void onChatClicked(View view) {
        chatLayout.setVisibility(View.VISIBLE);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);

        chatInput.requestFocus();
    }

    /**
     * Leaves the finished game. Setting gameStarted to false returns updateButtons to the pre-game
     * labels, the board view resumes, and the menu returns to mode 2.
     */
    public void onContinueClicked(View view) {
        gameStarted = false;
        updateOwnerIndicators();
        updatePlayerViews();
        updateButtons();
        boardView.resume();
        menuView.setMode(2);
    }

    /**
     * Binds the views and registers the handler, then continues only when GlobalConfig.mode is 9
     * and tableInfo has seats; otherwise it finishes at once. On success it finds this account's
     * seat, shows the opponent if seat 1 - myIndex has a positive id, marks the owner active, and
     * refreshes owner marks, bet, buttons and menu. The room extras and the action are read in
     * both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_vua_board_layout);

        boardView = (CoVuaOnBoardView) findViewById(R.id.co_tuong_board_cards);
        menuView = (MenuChessView) findViewById(R.id.menubar);
        playerViews = new PlayerOnBoardView[]{
                (PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_0),
                (PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_2)};
        chatMessageViews = new ChatMessageView[2];
        betMoneyText = (TextView) findViewById(R.id.co_tuong_board_bet_money);
        opponentTimeText = (TextView) findViewById(R.id.co_tuong_board_player_time_2);
        myTimeText = (TextView) findViewById(R.id.co_tuong_board_player_time_0);
        readyButton = (Button) findViewById(R.id.btnready);
        opponentTimer = ((TimerView) findViewById(R.id.co_tuong_board_timer_2));
        myTimer = ((TimerView) findViewById(R.id.co_tuong_board_timer_0));
        chatLayout = ((LinearLayout) findViewById(R.id.chatLayout));
        // Both the board root and the board view report touches here, so tapping anywhere on the
        // board hides the chat bar.
        findViewById(R.id.co_tuong_board).setOnTouchListener(this);
        boardView.setOnTouchListener(this);
        chatInput = (EditText) findViewById(R.id.txtChat);

        chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // server message ids handled by this board
        registerHandler(new int[]{12, 14, 16, 9, 11, 20, 21, 54, 34, 10, 19, 32, 23, 24, 25, 26, 27, 37, 91, 62},
                handler);

        tableInfo = vn.me.iwin.cache.Session.getInstance();
        boolean ok = true;
        if (GlobalConfig.mode != 9) {
            ok = false;
        } else if (tableInfo.items == null || tableInfo.items.size() == 0) {
            ok = false;
        }
        if (ok) {
            boardView.setVisibility(View.VISIBLE);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            boardView.setListener(new CoVuaMoveListener(this));
            boardController = new BoardController(boardView);
            players = tableInfo.items;
            // Sets myIndex to the seat holding this account's id and fills view 0 with it.
            for (int i = 0, count = players.size(); i < count; ++i) {
                PlayerState player = (PlayerState) players
                        .get(i);
                if (player.id == GlobalConfig.account.id) {
                    myIndex = i;
                    playerViews[0].setPlayer(player);
                    playerViews[0].setVisibility(View.VISIBLE);
                    break;
                }
            }
            PlayerState op = (PlayerState) players.get(1 - myIndex);
            if (op.id > 0) {
                playerViews[1].setPlayer(op);
                playerViews[1].setVisibility(View.VISIBLE);
            } else {
                playerViews[1].setVisibility(View.INVISIBLE);
            }
            int ownerId;
            ownerId = tableInfo.count;
            tableInfo.count = ownerId;
            // The owner starts out active. Later ready checks in onReadyClicked count only the
            // other seats.
            for (Iterator itr2 = players.iterator(); itr2.hasNext(); ) {
                final PlayerState player = (PlayerState) itr2
                        .next();
                if (player.id == ownerId) {
                    player.active = true;
                    break;
                }

            }
            boolean isOwner = (tableInfo.count == GlobalConfig.account.id);

            menuView.setOwner(isOwner);
            updateOwnerIndicators();
            updateBetMoney();
            updateButtons();
            menuView.setPlayerCount(ListUtils.countPlayers(players));
            menuView.setMode(2);
        } else {
            finish();
        }
        // Read even after finish(), so openBoardList and the exit paths still have the room data.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roomId = bundle.getByte("extra_room_id");
            roomLevel = bundle.getByte("extra_room_level");
            roomName = bundle.getString("extra_room_name");
        }
        action = getIntent().getAction();
        if (TextUtils.isEmpty(action)) {
            action = "DEFAULT";
        }
    }

    /**
     * Builds each dialog by id: 13 confirms a loss, 12 answers the opponent's draw offer, 5
     * confirms exit, 9 and 10 list actions on a player (10 with the owner's list), 1 sets the bet,
     * 2 the password, 11 a private message, 7 chat, 6 feedback, 4 shows user details, and 14
     * confirms a draw request. onPrepareDialog refreshes their contents each time one is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        final LayoutInflater inflater = LayoutInflater.from(this);
        switch (id) {
            case 13:
                dlg = new DialogBuilder(this).setMessage(
                        R.string.chess_lose_confirm).setPositiveButton(
                        R.string.dialog_yes, new LoseYesListener(this))
                        .setNegativeButton(R.string.dialog_no,
                                null)
                        .build();

                break;
            case 12:
                dlg = new DialogBuilder(this).setMessage(
                        R.string.chess_opp_want_draw).setPositiveButton(
                        R.string.dialog_yes, new CoVuaYesSettingListener(this))
                        .setNegativeButton(R.string.dialog_no,
                                new CoVuaNoSettingListener(this))
                        .build();

                break;
            case 5:
                dlg = new DialogBuilder(this).setMessage(
                        R.string.tien_len_msg_do_you_want_exit)
                        .setPositiveButton(R.string.dialog_ok,
                                new ExitOkListener(this)).setNegativeButton(
                                R.string.dialog_cancel,
                                null).build();
                break;
            case 9:
                dlg = new DialogBuilder(this).setTitle(
                        R.string.dialog_title_choose_action).setItems(
                        R.array.actions_on_player_normal,
                        new CoVuaMenuListener(this)).build();
                break;
            case 10:
                dlg = new DialogBuilder(this).setTitle(
                        R.string.dialog_title_choose_action).setItems(
                        R.array.actions_on_player_owner,
                        new CoVuaFullMenuListener(this)).build();
                break;
            case 1:
                View moneyView = inflater.inflate(R.layout.dialog_input_value,
                        null);
                TextView titleText = (TextView) moneyView
                        .findViewById(R.id.dlg_input_title);
                moneyInput = (EditText) moneyView
                        .findViewById(R.id.dlg_input_value);
                titleText.setText(R.string.tien_len_setting_money_title);
                // Number-only input. submitBetMoney still parses the text and rejects anything out
                // of range.
                moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                moneyInput.setOnEditorActionListener(new MoneyEditorActionListener(this));
                dlg = new DialogBuilder(this)
                        .setCustomView(moneyView)
                        .setPositiveButton(R.string.dialog_ok,
                                new MoneyOkListener(this))
                        .setNegativeButton(R.string.dialog_cancel,
                                null)
                        .build();
                break;
            case 2:
                View passwordView = inflater.inflate(R.layout.dialog_input_value,
                        null);
                TextView passwordTitle = (TextView) passwordView
                        .findViewById(R.id.dlg_input_title);
                passwordTitle.setText(R.string.tien_len_setting_pass_title);
                passwordInput = (EditText) passwordView
                        .findViewById(R.id.dlg_input_value);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                dlg = new DialogBuilder(this)
                        .setCustomView(passwordView)
                        .setPositiveButton(R.string.dialog_ok,
                                new PasswordOkListener(this))
                        .setNegativeButton(R.string.dialog_cancel,
                                null)
                        .build();
                break;
            case 11:
                View replyView = inflater.inflate(R.layout.dialog_input_value,
                        null);
                TextView replyTitle = (TextView) replyView
                        .findViewById(R.id.dlg_input_title);
                replyTitle.setVisibility(View.GONE);
                replyInput = (EditText) replyView
                        .findViewById(R.id.dlg_input_value);
                replyInput
                        .setImeOptions(EditorInfo.IME_ACTION_DONE);
                // A private message is limited to 40 characters.
                replyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                replyInput.setOnEditorActionListener(new ReplyEditorActionListener(this));
                // The positive button does not close this dialog by itself. sendReply dismisses it
                // only after a message is sent.
                dlg = new DialogBuilder(this).setTitle(
                        R.string.dialog_title_choose_action).setCustomView(
                        replyView).setPositiveButton(R.string.dialog_ok,
                        new ReplyOkListener(this)).setPositiveDismisses(false).setNegativeButton(
                        R.string.dialog_cancel,
                        null).build();
                break;
            case 7:
                View chatView = inflater.inflate(R.layout.dialog_text_entry, null);
                chatDialogInput = (EditText) chatView
                        .findViewById(R.id.dialog_text_input);
                chatDialogInput.setOnEditorActionListener(new ChatDialogEditorActionListener(this));
                dlg = new DialogBuilder(this).setTitle(
                        R.string.dialog_title_chat_input).setCustomView(
                        chatView).setPositiveButton(R.string.dialog_ok,
                        new ChatDialogOkListener(this)).build();
                break;
            case 6:
                View feedbackView = inflater.inflate(R.layout.dialog_text_entry, null);
                feedbackInput = (EditText) feedbackView
                        .findViewById(R.id.dialog_text_input);
                dlg = new DialogBuilder(this).setTitle(
                        R.string.dialog_title_send_comment_to_admin)
                        .setCustomView(feedbackView).setPositiveButton(
                                R.string.dialog_ok,
                                new FeedbackOkListener(this)
                        ).build();
                break;
            case 4:
                userDetailsView = inflater.inflate(
                        R.layout.user_details_dialog_layout, null);
                dlg = new DialogBuilder(this).setTitle(
                        R.string.user_details_dialog_title).setCustomView(
                        userDetailsView).setPositiveButton(R.string.dialog_ok,
                        (DialogInterface.OnClickListener) null).build();
                break;
            case 14:
                dlg = new DialogBuilder(this)
                        .setMessage(R.string.chess_draw_confirm)
                        .setPositiveButton(R.string.dialog_yes, new DrawYesListener(this))
                        .setNegativeButton(R.string.dialog_no, null)
                        .build();
                break;
            default:
                dlg = super.onCreateDialog(id);
        }
        return dlg;
    }

    /**
     * Clears the shared tableInfo, so a new board screen needs fresh table data. It also dismisses
     * the popups and the result dialog so their windows do not outlive the activity, and stops the
     * countdown and the handler registration before calling super.
     */
    @Override
    protected void onDestroy() {
        tableInfo.clear();
        if (inviteMenu != null) {
            inviteMenu.dismiss();
        }
        if (settingMenu != null) {
            settingMenu.dismiss();
        }
        if (emoticonsMenu != null) {
            emoticonsMenu.dismiss();
        }
        handler.removeMessages(-2);
        unregisterHandler();
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The emoticon popup is built on the first click and reused after that.
     */
    public void onEmoticonsClicked(View view) {
        if (emoticonsMenu == null) {
            emoticonsMenu = new ActionPopupWindow(view);
            EmoticonsView emoticonsView = new EmoticonsView(getBaseContext());
            emoticonsView.setListener(new EmoticonSelectedListener(this));
            emoticonsMenu.addView(emoticonsView);
        }
        emoticonsMenu.showAbove();
    }

    public void onFeedbackClicked(View view) {
        showDialog(6);
    }

    /**
     * Unlike the settings popup, the invite popup is rebuilt on every click, with its three invite
     * items.
     */
    public void onInviteClicked(View view) {
        inviteMenu = new ActionPopupWindow(view);
        MenuItem2 waitingRoomMenu = new MenuItem2();
        waitingRoomMenu.setTitle(getResources().getString(
                R.string.tien_len_menu_invite_waiting_room));
        waitingRoomMenu.setListener(new InviteWaitingRoomListener(this));

        MenuItem2 friendListMenu = new MenuItem2();
        friendListMenu.setTitle(getResources().getString(
                R.string.tien_len_menu_invite_friend_list));
        friendListMenu.setListener(new InviteFriendListener(this));

        MenuItem2 strongestMenu = new MenuItem2();
        strongestMenu.setTitle(getResources().getString(
                R.string.tien_len_menu_invite_strongest_players));
        strongestMenu.setListener(new InviteStrongestListener(this));
        inviteMenu.addAction(waitingRoomMenu);
        inviteMenu.addAction(friendListMenu);
        inviteMenu.addAction(strongestMenu);
        inviteMenu.populateActions();
        inviteMenu.showBelow();
    }

    /**
     * Back first hides an open chat bar. During play it asks for confirmation with dialog 5.
     * Otherwise it opens the board list and leaves the table. The key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    if (gameStarted && !gamePaused) {
                        showDialog(5);
                    } else {
                        openBoardList();
                        exitTable();
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * During play, leaving needs confirmation with dialog 5. Otherwise it leaves the table and
     * opens the board list at once.
     */
    public void onLeaveClicked(View view) {
        if (gameStarted && !gamePaused) {
            showDialog(5);
        } else {
            exitTable();
            openBoardList();
        }
    }

    /**
     * Opens the password dialog, number 2.
     */
    public void onMatKhauClicked(View view) {
        showDialog(2);
    }

    public void onMessageClicked(View view) {
        Intent i = new Intent(this, MessagesActivity.class);
        startActivity(i);
    }

    /**
     * Maps the tapped view to a seat: view 0 means myIndex and any other view means the opponent's
     * seat. Tapping another player opens action list 9, or list 10 for the owner outside a game.
     * Tapping your own seat shows progress and asks the server for your details.
     */
    public void onPlayerClicked(View view) {
        chatTargetId = -1;
        chatTargetName = "";
        int index;
        if (view == playerViews[0]) {
            index = myIndex;
        } else {
            index = 1 - myIndex;
        }

        chatTargetId = ((PlayerState) players.get(index)).id;
        chatTargetName = ((PlayerState) players.get(index)).name;

        if (chatTargetId != GlobalConfig.account.id) {
            if (gameStarted && !gamePaused) {
                showDialog(9);
            } else if (tableInfo.count == GlobalConfig.account.id) {
                showDialog(10);
            } else {
                showDialog(9);
            }
        } else {
            showProgress();
            GameRequests.requestUserDetails(chatTargetId);
        }
    }

    /**
     * Clears each input every time its dialog is shown. It puts the picked player's name in the
     * title of dialog 11 and fills dialog 4 from userInfo.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1:
                moneyInput.setText("");
                break;
            case 2:
                passwordInput.setText("");
                break;
            case 11:
                ((StyledDialog) dialog).setTitle(getString(R.string.common_send_message_to,
                        chatTargetName));

                replyInput.setText("");
                break;
            case 7:
                chatDialogInput.setText("");
                break;
            case 6:
                feedbackInput.setText("");
                break;
            case 4:
                userAvatarView = (ImageView) userDetailsView
                        .findViewById(R.id.user_details_dialog_avatar);
                final TextView usernameText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_username);
                usernameText.setText(userInfo.name);
                final TextView moneyText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_money);
                moneyText.setText(ViewUtils.formatMoney(userInfo.money));
                final TextView levelText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_level);
                levelText.setText(ViewUtils.formatMoney(userInfo.score));
                final TextView winsText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_win);
                winsText.setText("" + userInfo.wins);
                final TextView lossesText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_lose);
                lossesText.setText("" + userInfo.losses);
                final TextView drawText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_draw);
                drawText.setText("" + userInfo.draws);
                // The draw count's parent row is made visible each time, because this dialog shows
                // the draw row.
                View drawView = (View) drawText.getParent();
                drawView.setVisibility(View.VISIBLE);
                final TextView giveUpText = (TextView) userDetailsView
                        .findViewById(R.id.user_details_dialog_give_up);
                // The give-up field shows userInfo.points.
                giveUpText.setText("" + userInfo.points);

                if (userInfo != null) {
                    ViewUtils.loadAvatar(this, userInfo.rank, userAvatarView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * During a paused game, it continues. For the owner it counts the other seated players (id not
     * -1) by ready flag, and sends start only when at least one is ready, none is unready and the
     * bet does not exceed the owner's money. For example, one ready opponent gives readyCount 1
     * and notReadyCount 0, so callReady is 3. A guest toggles their own flag: becoming ready needs
     * at least the bet in money, while un-readying is always sent.
     */
    public void onReadyClicked(View view) {
        if (gameStarted) {
            if (gamePaused) {
                onContinueClicked(view);
            }
        } else if (tableInfo.count == GlobalConfig.account.id) {
            Iterator itr = players.iterator();
            int callReady = 0;
            int readyCount = 0;
            int notReadyCount = 0;
            while (itr.hasNext()) {
                final PlayerState player = (PlayerState) itr
                        .next();
                if (player.id != GlobalConfig.account.id && player.id != -1) {
                    if (player.active) {
                        ++readyCount;
                    } else {
                        ++notReadyCount;
                    }
                }
            }
            // Values 1 and 2 both lead to the same not-ready toast, and only 3 goes on to the
            // money check.
            if (readyCount == 0) {
                callReady = 1;
            } else if (notReadyCount > 0) {
                callReady = 2;
            } else {
                callReady = 3;
            }

            if (callReady != 3) {
                Toast.makeText(getBaseContext(),
                        R.string.tien_len_msg_unready, Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (tableInfo.timestamp > GlobalConfig.account.getMoney()) {
                    Toast.makeText(getBaseContext(),
                            R.string.tien_len_msg_not_enough_money,
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    GameRequests.startGame(tableInfo.state, tableInfo.type);
                }
            }
        } else {
            boolean ready;
            if (((PlayerState) players.get(myIndex)).active) {
                ready = false;
            } else {
                ready = true;
            }
            if (ready && GlobalConfig.account.getMoney() < tableInfo.timestamp) {
                Toast.makeText(getBaseContext(),
                        R.string.tien_len_msg_not_enough_money,
                        Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                GameRequests.setReady(tableInfo.state, tableInfo.type, ready);
            }
        }
    }

    public void onSendChatClicked(View view) {
        sendChat();
    }

    /**
     * The settings popup, with the bet and password items, is built once and reused.
     */
    public void onSettingClicked(View view) {
        if (settingMenu == null) {
            settingMenu = new ActionPopupWindow(view);
            MenuItem2 subMenu = new MenuItem2();
            subMenu.setTitle(getResources().getString(
                    R.string.tien_len_menu_setting_money));
            subMenu.setListener(new SettingMoneyListener(this));
            MenuItem2 subPasswordMenu = new MenuItem2();
            subPasswordMenu.setTitle(getResources().getString(
                    R.string.tien_len_menu_setting_pass));
            subPasswordMenu.setListener(new PasswordSettingListener2(this));
            settingMenu.addAction(subMenu);
            settingMenu.addAction(subPasswordMenu);
            settingMenu.populateActions();
        }
        settingMenu.showBelow();
    }

    public void onSettingMoneyClicked(View view) {
        showDialog(1);
    }

    /**
     * Returns false so that the touched view still handles the touch, which keeps board input
     * working while the chat bar hides.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.co_tuong_board:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.co_tuong_board_cards:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens dialog 14, the draw confirmation.
     */
    public void onXinHoaClicked(View view) {
        showDialog(14);
    }

    /**
     * Opens dialog 13, the loss confirmation.
     */
    public void onXinThuaClicked(View view) {
        showDialog(13);
    }
}
