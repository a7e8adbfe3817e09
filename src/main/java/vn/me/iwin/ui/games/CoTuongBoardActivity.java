/*
 * Runs the screen for one two-seat board game table: it shows both players, chat bubbles, the bet
 * amount, turn clocks and a ready, start or continue button, and it asks for confirmation before
 * leaving, resigning or offering a draw. Server events arrive through the handler registered in
 * onCreate and reach the public on* methods, and most of those ignore events whose state and type
 * do not match the table. User actions go out as GameRequests calls, and the UI is updated only
 * when the server answers. All methods share the cached table singleton, the seat list taken from
 * it, selfIndex and the gameStarted, paused, currentTurn and clock fields. onCreate must fill
 * these first, and it closes the screen when no seat data is cached.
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

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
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
import vn.me.iwin.ui.views.CoTuongOnBoardView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuChessView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.ui.views.TimerView;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

/**
 * Implements OnTouchListener only so that touches on the background or on the board hide the chat
 * input bar.
 */
public class CoTuongBoardActivity extends IWinActivity implements
		View.OnTouchListener {

	/**
	 * Applied as a LengthFilter on the private reply box in DLG_ACTION_REPLY_INPUT, so at most 40
	 * characters can be typed.
	 */
	private static final int REPLY_INPUT_MAX_LEN = 40;

	/**
	 * Dialog ids for showDialog. onCreateDialog builds each dialog and onPrepareDialog resets its
	 * inputs before every showing, so the values must stay distinct from each other.
	 */
	private static final int DLG_SETTING_MONEY = 0x01;
	private static final int DLG_SETTING_PASSWORD = 0x02;
	private static final int DLG_USER_DETAILS = 0x04;
	private static final int DLG_EXIT_CONFIRMATION = 0x05;
	private static final int DLG_FEEDBACK = 0x06;
	private static final int DLG_CHAT_INPUT = 0x07;
	private static final int DLG_PLAYER_ACTIONS = 0x09;
	private static final int DLG_OWNER_PLAYER_ACTIONS = 0x0A;
	private static final int DLG_ACTION_REPLY_INPUT = 0x0B;
	private static final int DLG_DRAW_OFFER = 0x0C;
	private static final int DLG_LOSE_CONFIRMATION = 0x0D;
	private static final int DLG_DRAW_CONFIRMATION = 0x0E;

	/**
	 * What code the handler gets to drive the turn countdown. updateTimers, resetTurnState,
	 * onPlayerLeft and onDestroy remove any pending copy, so at most one tick chain is queued at a
	 * time.
	 */
	private static final int MSG_UPDATE_TIME = -2;

	/**
	 * Per-turn allowance: 180000 ms gives remainingSeconds = 180 in updateTimers. It is assigned
	 * only in onGameStarted, so every later updateTimers call restarts the countdown from 180.
	 */
	private static final int TURN_TIME_MS = 180000;
	/**
	 * Each side's total clock at game start: 20 * 60 * 1000 = 1,200,000 ms. onMoveMade replaces it
	 * with the server's move.time.
	 */
	private static final int INITIAL_CLOCK_VALUE = 20 * 60 * 1000;

	private CoTuongOnBoardView boardView;
	private MenuChessView menuView;
	/**
	 * Index 0 is always this user's panel and index 1 the other seat's panel. This is unrelated to
	 * the order of the players list, which is reached through selfIndex and 1 - selfIndex.
	 */
	private PlayerOnBoardView[] playerViews;
	/**
	 * Filled lazily by showChatMessage. Slot 0 holds this user's bubbles and slot 1 everyone
	 * else's.
	 */
	private ChatMessageView[] chatMessageViews;

	private TextView betMoneyText;
	private TextView opponentTimeText, selfTimeText;
	Button readyButton;
	TimerView selfTimer, opponentTimer;

	/**
	 * These are assigned only when their dialog is first built in onCreateDialog, so they stay
	 * null until that dialog has been shown once.
	 */
	EditText passwordInput, moneyInput, replyInput;
	EditText feedbackInput;

	EditText chatDialogInput;
	LinearLayout chatLayout;
	EditText chatEdit;
	private InputMethodManager inputManager;
	private View userDetailsView;
	private ImageView userDetailsAvatar;

	/**
	 * inviteMenu is rebuilt on every click, while settingMenu and emoticonsMenu are built once and
	 * reused. onDestroy dismisses any that exist.
	 */
	ActionPopupWindow inviteMenu, settingMenu, emoticonsMenu;

	private String roomName;
	/**
	 * onCreate replaces an empty intent action with "DEFAULT", so after onCreate the check in
	 * openBoardList always passes.
	 */
	private String action;
	/**
	 * Read from the launching intent's extras and passed unchanged to BoardListActivity when the
	 * user goes back to the table list.
	 */
	private byte roomId;
	private byte roomLevel;

	/**
	 * Read only when seat data exists. Chat bubbles are capped at a quarter of it, so a width of
	 * 720 px gives a maximum bubble width of 180 px.
	 */
	private int screenWidth;

	/**
	 * Shared singleton for the current table. state and type identify the table in every request
	 * and event check, count holds the owner's id, timestamp holds the bet money and items holds
	 * the seat list.
	 */
	vn.me.iwin.cache.Session tableState;
	/**
	 * Must be set before DLG_USER_DETAILS is shown, because onPrepareDialog reads its fields to
	 * fill the dialog.
	 */
	UserDetails opponentUser;
	/**
	 * The same list object as tableState.items, holding PlayerState entries. The code reads the
	 * other seat as 1 - index, so it assumes exactly two entries.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList players;

	/**
	 * Id of the player whose turn it is, or -1 when there is none: after a reset, or after this
	 * user sends a move and before the server reports the next turn.
	 */
	int currentTurn = -1;

	/**
	 * selfClockMs belongs to the table owner, not necessarily to this user. onMoveMade assigns it
	 * when the mover is the owner, and updateClockTexts swaps the two values when this user is not
	 * the owner.
	 */
	private long selfClockMs, opponentClockMs;

	/**
	 * Whole seconds derived from turnTimeMs by updateTimers. The countdown of this value happens
	 * in the handler's message processing.
	 */
	int remainingSeconds;
	/**
	 * Set by onPlayerClicked for the tapped seat. sendReply and the reply dialog title read them,
	 * and -1 means no target.
	 */
	int replyTargetId = -1;
	private String replyTargetName = "";

	// check whether the table game is started or not
	boolean gameStarted;

	// check whether game(in game phrase) is paused or continued?
	boolean paused;

	/**
	 * Position of this user in players, found in onCreate. Code throughout reads the opponent's
	 * seat as 1 - selfIndex.
	 */
	private int selfIndex = -1;

	/**
	 * A new helper is made in onGameStarted, told whether this user moves first. The cell and move
	 * callbacks forward to it.
	 */
	MoveHelper moveHelper;
	/**
	 * Set to TURN_TIME_MS at game start and to 0 by resetTurnState. Nothing here decrements it.
	 */
	private long turnTimeMs;

	/**
	 * Kept so that onDestroy can dismiss a result dialog that is still open.
	 */
	private StyledDialog resultDialog = null;

	/**
	 * Receives the server event codes registered in onCreate and also the MSG_UPDATE_TIME ticks.
	 */
	Handler handler = new BoardHandlerCallback(this);

	/**
	 * Sends a new bet only for a non-empty, whole, non-negative number no larger than the account
	 * balance. Text that does not parse, including numbers beyond int range, is dropped silently.
	 * Zero passes. Example: "500" with a balance of 300 shows the toast and sends nothing. The bet
	 * label changes only later, when onMoneyUpdated arrives.
	 */
	final void applyBetMoney(String value) {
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
				String message = getString(R.string.tien_len_setting_money_invalid,
						Long.valueOf(GlobalConfig.account.getMoney()));
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT)
						.show();
			} else {
				GameRequests.setBetMoney(tableState.state, tableState.type,
						money);
			}
		}
	}

	/**
	 * Always returns true. The bubble view for a slot is looked up and width-capped the first time
	 * it is needed.
	 */
	private boolean showChatMessage(Session chatMessage) {
		// Session.senderId carries the sender id here. Messages from this user go to view 0 and
		// everything else goes to view 1.
		int viewIndex = (GlobalConfig.account.id == chatMessage.senderId) ? 0 : 1;
		// Positions match viewIndex, so slot 1 uses the layout's "_2" view, the one next to the
		// opponent panel.
		int[] viewIds = new int[] {
				R.id.co_tuong_board_chat_message_0,
				R.id.co_tuong_board_chat_message_2, };
		String message = chatMessage.content;
		if (chatMessageViews[viewIndex] == null) {
			chatMessageViews[viewIndex] = (ChatMessageView) findViewById(viewIds[viewIndex]);
			chatMessageViews[viewIndex].setMessageMaxWidth(screenWidth / 4);
		}
		chatMessageViews[viewIndex].addMessage(message);
		return true;
	}

	/**
	 * Builds four display lines for one player: name, outcome, money change and level change. The
	 * outcome follows the sign of evt.kind, the money line follows the sign of evt.source and the
	 * level line follows the sign of evt.value. Example: source -200 gives "-" + formatMoney(200)
	 * + "$", value 3 gives "+3%", and a zero value in either gives the shared no-change text.
	 * lines[0] relies on onGameResult having set evt.text first.
	 */
	private String[] buildResultLines(Event evt) {
		String[] lines = new String[4];
		String moneyText = evt.source > 0 ? "+"
				+ ViewUtils.formatMoney(evt.source) + "$"
				: evt.source < 0 ? "-"
						+ ViewUtils.formatMoney(Math.abs(evt.source)) + "$"
						: getString(R.string.common_no_change);
		String levelText = evt.value > 0 ? "+" + evt.value + "%"
				: evt.value < 0 ? "-" + Math.abs(evt.value) + "%"
						: getString(R.string.common_no_change);
		lines[0] = evt.text;
		if (evt.kind > 0) {
			lines[1] = getString(R.string.chess_win);
		} else if (evt.kind < 0) {
			lines[1] = getString(R.string.chess_lose);
		} else {
			lines[1] = getString(R.string.chess_draw);
		}
		lines[2] = moneyText;
		lines[3] = levelText;
		return lines;
	}

	/**
	 * Drops any queued tick before deciding whether to post a new one, so repeated calls never run
	 * two countdowns at once. A tick is posted and a timer shown only while a game is running, not
	 * paused, and the turn time is above zero; otherwise the timers' visibility is left as it was.
	 * When currentTurn is -1, the opponent-side timer is the one shown.
	 */
	private void updateTimers() {
		remainingSeconds = (int) (turnTimeMs / 1000);
		handler.removeMessages(MSG_UPDATE_TIME);
		if (remainingSeconds > 0 && gameStarted && !paused) {
			handler.sendMessage(handler.obtainMessage(MSG_UPDATE_TIME));
			if (currentTurn == GlobalConfig.account.id) {
				selfTimer.setVisibility(View.VISIBLE);
				opponentTimer.setVisibility(View.INVISIBLE);
			} else {
				selfTimer.setVisibility(View.INVISIBLE);
				opponentTimer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Setting paused keeps updateTimers from posting ticks. gameStarted is left unchanged, and the
	 * buttons are not redrawn here, so callers refresh them when needed.
	 */
	private void resetTurnState() {
		paused = true;
		currentTurn = -1;
		turnTimeMs = 0;
		selfClockMs = 0;
		opponentClockMs = 0;
		handler.removeMessages(MSG_UPDATE_TIME);
		hideProgress();
	}

	/**
	 * Clears the ready flag on every seat, empty seats and the owner's seat included.
	 */
	@SuppressWarnings("unchecked")
	private void clearReadyFlags() {
		ArrayList<PlayerState> list = players;
		for (PlayerState state : list)
			state.active = false;
	}

	/**
	 * Sends the typed text and shows it right away in this user's bubble, then clears the field,
	 * hides the bar and closes the keyboard. Only an empty field is rejected, so text made of
	 * spaces alone is still sent.
	 */
	final void sendChat() {
		String reply = chatEdit.getText().toString();
		if (reply.length() > 0) {
			GameRequests.sendChat(tableState.state, tableState.type,
					chatEdit.getText().toString());
			Session chatMessage = new Session();
			chatMessage.senderId = GlobalConfig.account.id;
			chatMessage.content = reply;
			showChatMessage(chatMessage);
			chatEdit.setText("");
			chatLayout.setVisibility(View.GONE);
			inputManager.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Everything is first reset to enabled with blank side texts, and then the button label is
	 * chosen by state. During a running game the button is disabled. When the game is paused it
	 * reads continue. Before a game it reads start for the owner, and unready or ready for others
	 * by their own flag. It is disabled when fewer than two players are counted. The ready markers
	 * written at the end overwrite the blank texts, so onGameStarted calls updateClockTexts after
	 * this method to put the clocks back.
	 */
	private void updateActionButtons() {
		readyButton.setEnabled(true);
		selfTimeText.setText("");
		opponentTimeText.setText("");
		if (gameStarted) {
			if (!paused) {
				readyButton.setEnabled(false);
			} else {
				selfTimer.setVisibility(View.INVISIBLE);
				opponentTimer.setVisibility(View.INVISIBLE);
				readyButton.setText(R.string.common_continue);
			}
		} else {
			if (tableState.count == GlobalConfig.account.id)
				readyButton.setText(R.string.common_start);
			else if (((PlayerState) players.get(selfIndex)).active)
				readyButton.setText(R.string.common_unready_sort);
			else
				readyButton.setText(R.string.common_ready);
			selfTimer.setVisibility(View.INVISIBLE);
			opponentTimer.setVisibility(View.INVISIBLE);
			if (ListUtils.countPlayers(players) < 2)
				readyButton.setEnabled(false);
		}
		// The owner's side always shows the ready marker, matching onCreate marking the owner's
		// seat as active.
		if (GlobalConfig.account.id == tableState.count) {
			selfTimeText.setText(R.string.common_readyed_short);
			if (((PlayerState) players.get(1 - selfIndex)).active)
				opponentTimeText.setText(R.string.common_readyed_short);
		} else {
			opponentTimeText.setText(R.string.common_readyed_short);
			if (((PlayerState) players.get(selfIndex)).active)
				selfTimeText.setText(R.string.common_readyed_short);
		}
	}

	/**
	 * Shows tableState.timestamp, the bet, formatted with a trailing "$".
	 */
	private void updateBetMoney() {
		betMoneyText.setText(ViewUtils.formatMoney(tableState.timestamp) + "$");
	}

	/**
	 * Finds the owner's seat i, takes the other seat 1 - i when its id is above 0, and shows that
	 * player's ready flag in whichever panel belongs to them. Example: owner at index 0 and this
	 * user at index 1 gives index 1 and viewIndex 0. When the other seat is empty or the owner is
	 * not found, panel 1 is hidden.
	 */
	private void updateOpponentPanel() {
		int index = -1;
		for (int i = 0; i < players.size(); i++) {
			if (((PlayerState) players.get(i)).id == tableState.count
					&& ((PlayerState) players.get(1 - i)).id > 0) {
				index = 1 - i;
				break;
			}
		}
		if (index != -1) {
			PlayerState player = (PlayerState) players.get(index);
			int viewIndex = (player.id == GlobalConfig.account.id) ? 0 : 1;
			playerViews[viewIndex].setVisibility(View.VISIBLE);
			playerViews[viewIndex].setReady(player.active);
		} else {
			playerViews[1].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Exactly one of the two panels gets the owner badge: panel 0 when this user owns the table,
	 * otherwise panel 1.
	 */
	private void updatePlayerPanels() {
		boolean isOwner = (GlobalConfig.account.id == tableState.count);
		playerViews[0].setOwner(isOwner);
		playerViews[1].setOwner(!isOwner);
	}

	/**
	 * Because selfClockMs is the owner's clock, a non-owner sees the two values swapped, so each
	 * side still shows its own player's time.
	 */
	private void updateClockTexts() {
		if (tableState.count == GlobalConfig.account.id) {
			selfTimeText.setText(ViewUtils.formatTime(selfClockMs));
			opponentTimeText.setText(ViewUtils.formatTime(opponentClockMs));
		} else {
			selfTimeText.setText(ViewUtils.formatTime(opponentClockMs));
			opponentTimeText.setText(ViewUtils.formatTime(selfClockMs));
		}
	}

	/**
	 * Opens the table list for the same room but does not close this screen. Callers pair it with
	 * leaveTable or finish.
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
	 * Tells the server this user left the table before closing the screen.
	 */
	public final void leaveTable() {
		GameRequests.leaveBoard(tableState.state, tableState.type);
		finish();
	}

	/**
	 * Stops the turn state and clears ready flags only for this table. Buttons and panels are not
	 * redrawn here.
	 */
	public final void onTableReset(byte state, byte type) {
		if (tableState.state == state
				&& tableState.type == type) {
			resetTurnState();
			clearReadyFlags();
		}
	}

	/**
	 * Acts only when the kicked player is this user: it shows a toast, closes the screen and
	 * reopens the table list.
	 */
	public final void onPlayerKicked(byte state, byte type, int playerId) {
		if (tableState.state == state
				&& tableState.type == type
				&& playerId == GlobalConfig.account.id) {
			Toast.makeText(getBaseContext(),
					R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT)
					.show();
			finish();
			openBoardList();
		}
	}

	public final void onChatReceived(byte state, byte type, Session message) {
		if (tableState.state == state
				&& tableState.type == type) {
			showChatMessage(message);
		}
	}

	/**
	 * The owner id is updated before the panels refresh, since every refresh reads
	 * tableState.count. The leaving seat is emptied with id -1, the value onReadyClicked skips as
	 * an empty seat. Ready flags on all seats are cleared, so the remaining player must ready
	 * again. Panel 1 is hidden and then re-shown by updateOpponentPanel if the other seat is still
	 * occupied. The menu owner flag is only ever set to true here, and only when this user becomes
	 * owner.
	 */
	@SuppressWarnings("unchecked")
	public final void onPlayerLeft(int playerId, int ownerId) {
		ArrayList<PlayerState> list = players;
		tableState.count = ownerId;
		for (PlayerState state : list)
			if (state.id == playerId) {
				state.id = -1;
				state.setName("");
				state.setLevel(0);
				state.active = false;
				state.tier = 3;
				break;
			}
		clearReadyFlags();
		playerViews[1].setVisibility(View.INVISIBLE);
		handler.removeMessages(MSG_UPDATE_TIME);
		updatePlayerPanels();
		updateOpponentPanel();
		updateActionButtons();
		if (ownerId == GlobalConfig.account.id)
			menuView.setOwner(true);
		// The menu modes used in this class are 2 on create and continue, 3 at game start, 4 after
		// a result and 1 when this user readies. Modes 3 and 4 only get a new player count; any
		// other mode is also switched to 2.
		if (menuView.getMode() == 3 || menuView.getMode() == 4) {
			menuView.setPlayerCount(ListUtils.countPlayers(players));
		} else {
			menuView.setPlayerCount(ListUtils.countPlayers(players));
			menuView.setMode(2);
		}
	}

	/**
	 * A changed bet clears every ready flag, so players must ready again under the new amount, and
	 * the label, panels and buttons are refreshed.
	 */
	public final void onMoneyUpdated(int state, int type, int money) {
		if (tableState.state == state
				&& tableState.type == type) {
			tableState.timestamp = money;
			clearReadyFlags();
			updateOpponentPanel();
			updateBetMoney();
			updateActionButtons();
			if (menuView.getMode() == 3 || menuView.getMode() == 4) {
				menuView.setPlayerCount(ListUtils.countPlayers(players));
			} else {
				menuView.setPlayerCount(ListUtils.countPlayers(players));
				menuView.setMode(2);
			}
		}
	}

	/**
	 * Stores the newcomer as not ready, with tier -1, in the given seat and always shows them in
	 * panel 1.
	 */
	@SuppressWarnings("unchecked")
	public final void onPlayerJoined(int position, PlayerState player) {
		player.active = false;
		player.tier = -1;
		players.set(position, player);
		playerViews[1].setPlayer(player);
		playerViews[1].setVisibility(View.VISIBLE);
		updateActionButtons();
		menuView.setPlayerCount(ListUtils.countPlayers(players));
	}

	/**
	 * Updates the first seat with a matching id. The panel, chat and menu are touched only when
	 * that id was found and it is not the owner's. When another player readies, a ready line
	 * appears in their bubble. When this user readies, the menu switches to mode 1; when this user
	 * unreadies, the usual mode rule applies.
	 */
	@SuppressWarnings("unchecked")
	public final void onPlayerReadyChanged(int playerId, boolean ready) {
		String playerName = null;
		ArrayList<PlayerState> list = players;
		for (PlayerState playerState : list) {
			if (playerState.id == playerId) {
				playerState.active = ready;
				playerName = playerState.name;
				break;
			}
		}
		if (playerId != tableState.count) {
			if (playerName != null) {
				int viewIndex = (playerId == GlobalConfig.account.id) ? 0 : 1;
				playerViews[viewIndex].setReady(ready);
				if (playerId != GlobalConfig.account.id) {
					if (ready) {
						Session chatMessage = new Session();
						chatMessage.senderId = playerId;
						chatMessage.content = getString(R.string.common_readyed);
						showChatMessage(chatMessage);
					}
				} else {
					if (ready) {
						menuView.setMode(1);
					} else {
						if (menuView.getMode() == 3 || menuView.getMode() == 4) {
							menuView.setPlayerCount(ListUtils.countPlayers(players));
						} else {
							menuView.setPlayerCount(ListUtils.countPlayers(players));
							menuView.setMode(2);
						}
					}
				}
				updateActionButtons();
			}
		}
	}

	/**
	 * Sends only to a real target other than this user, and only a non-empty message. The reply
	 * dialog is built so that OK does not dismiss it, so it stays open until a send succeeds here.
	 */
	public final void sendReply(String message) {
		if (replyTargetId > 0 && replyTargetId != GlobalConfig.account.id
				&& !TextUtils.isEmpty(message)) {
			GameRequests.sendMessage(replyTargetId, message);
			dismissDialog(DLG_ACTION_REPLY_INPUT);
			Toast.makeText(getBaseContext(),
					R.string.message_reply_sent_successful, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * For each result event, this user's own entry first updates the global account: money by
	 * evt.source and level by evt.time, floored at 0. Example: level 10 with time -15 gives -5,
	 * stored as 0. The matching seat then gets its name, avatar rank and percentage copied into
	 * the event, its level and money updated, and its panel refreshed. The resulting lines are
	 * built separately for this user and for the opponent.
	 */
	@SuppressWarnings("unchecked")
	public final void onGameResult(ArrayList events) {
		int eventSize = events.size();
		String[] opponentEventLines = new String[4];
		String[] selfEventLines = new String[4];
		for (int i = 0; i < eventSize; i++) {
			Event evt = (Event) events.get(i);
			if (evt.id == GlobalConfig.account.id) {
				GlobalConfig.account.addMoney(evt.source);
				int exp = GlobalConfig.account.getLevel() + evt.time;
				if (exp < 0)
					exp = 0;
				GlobalConfig.account.setLevel(exp);
			}
			for (PlayerState player : (ArrayList<PlayerState>) players) {
				if (evt.id == player.id) {
					evt.text = player.name;
					evt.flags = player.rank;
					// This is an integer percentage of the stats page size, truncated toward zero. For
					// example, time 5 with page size 200 gives 2, and time -7 with page size 200 gives -3.
					evt.value = evt.time * 100 / player.stats.pageSize;
					int level = player.getLevel() + evt.time;
					if (level < 0)
						level = 0;
					player.setLevel(level);
					player.addMoney(evt.source);
					int viewIndex = (player.id == GlobalConfig.account.id) ? 0 : 1;
					playerViews[viewIndex].setTimeText(player.moneyText);
					playerViews[viewIndex].showLevel(player.getLevel());
					if (evt.id == GlobalConfig.account.id)
						selfEventLines = buildResultLines(evt);
					else
						opponentEventLines = buildResultLines(evt);
				}
			}
		}
		// State is reset before the dialog is built, so the seats, the ready button and timers already
		// show the idle table while the result is on screen.
		resetTurnState();
		clearReadyFlags();
		updateOpponentPanel();
		updateActionButtons();
		// The avatar id comes from each seat's rank field, the same value copied into evt.flags
		// above.
		short opponentAvatarId = ((PlayerState) players.get(1 - selfIndex)).rank;
		short selfAvatarId = ((PlayerState) players.get(selfIndex)).rank;
		String opponentResult = opponentEventLines[0] + ": " + opponentEventLines[1];
		String selfResult = selfEventLines[0] + ": " + selfEventLines[1];
		String opponentMoney = " " + opponentEventLines[2];
		String selfMoney = " " + selfEventLines[2];
		String opponentLevel = " " + opponentEventLines[3];
		String selfLevel = " " + selfEventLines[3];
		View resultView = LayoutInflater.from(this).inflate(
				R.layout.chess_finish_dialog_layout, null);
		ImageView opponentAvatarView = (ImageView) resultView
				.findViewById(R.id.avatar_1);
		TextView opponentResultText = (TextView) resultView
				.findViewById(R.id.result_txt_1);
		opponentResultText.setText(opponentResult);
		TextView opponentMoneyText = (TextView) resultView
				.findViewById(R.id.money_txt_1);
		opponentMoneyText.setText(getResources().getString(
				R.string.co_vua_dialog_tien)
				+ opponentMoney);
		TextView opponentLevelText = (TextView) resultView
				.findViewById(R.id.level_txt_1);
		opponentLevelText.setText(getResources().getString(
				R.string.co_vua_dialog_cap)
				+ opponentLevel);
		ImageView selfAvatarView = (ImageView) resultView
				.findViewById(R.id.avatar_2);
		TextView selfResultText = (TextView) resultView
				.findViewById(R.id.result_txt_2);
		selfResultText.setText(selfResult);
		TextView selfMoneyText = (TextView) resultView
				.findViewById(R.id.money_txt_2);
		selfMoneyText.setText(getResources().getString(
				R.string.co_vua_dialog_tien)
				+ selfMoney);
		TextView selfLevelText = (TextView) resultView
				.findViewById(R.id.level_txt_2);
		selfLevelText.setText(getResources().getString(
				R.string.co_vua_dialog_cap)
				+ selfLevel);
		ViewUtils.loadAvatar(this, opponentAvatarId, opponentAvatarView);
		ViewUtils.loadAvatar(this, selfAvatarId, selfAvatarView);
		// The dialog cannot be cancelled, so it closes only through its OK button; it stays
		// referenced for onDestroy.
		DialogBuilder builder = new DialogBuilder(this);
		builder.setNegativeButton(R.string.dialog_ok,
				new ResultDialogOkListener(this));
		builder.setCustomView(resultView);
		builder.setCancelable(false);
		resultDialog = builder.build();
		resultDialog.show();
		menuView.setMode(4);
	}

	/**
	 * Runs only for this table. It sets the running flags, the turn owner and both clocks, then
	 * makes a new move helper, told whether this user moves first, and starts the board. Buttons
	 * are drawn before the clock texts because updateActionButtons overwrites those texts. A line
	 * naming the first mover appears in that player's bubble.
	 */
	public final void onGameStarted(Batch batch) {
		// batch.flags is matched against the table type and batch.kind against the state.
		// batch.count is the id of the player who moves first.
		if (tableState.type == batch.flags
				&& tableState.state == batch.kind) {
			gameStarted = true;
			paused = false;
			currentTurn = batch.count;
			turnTimeMs = TURN_TIME_MS;
			selfClockMs = INITIAL_CLOCK_VALUE;
			opponentClockMs = INITIAL_CLOCK_VALUE;
			moveHelper = new MoveHelper(this, boardView, (batch.count == GlobalConfig.account.id));
			boardView.startGame();
			updateActionButtons();
			updateClockTexts();
			updateTimers();
			String turnDescription = ListUtils.getPlayerName(players, batch.count);
			Session chatMessage = new Session();
			chatMessage.senderId = batch.count;
			chatMessage.content = turnDescription
					+ " "
					+ getText(R.string.tien_len_msg_first_fire);
			showChatMessage(chatMessage);
			menuView.setMode(3);
			hideProgress();
		}
	}

	/**
	 * The move's to and from fields carry the table type and state for this match check. move.time
	 * becomes the stored clock of whichever side moved, owner or not. The countdown restarts from
	 * turnTimeMs, which is unchanged here, so each turn gets the full 180 s again.
	 */
	public final void onMoveMade(MoveRecord move) {
		if (tableState.type == move.to
				&& tableState.state == move.from) {
			if (move.kind == tableState.count)
				selfClockMs = move.time;
			else
				opponentClockMs = move.time;
			// move.score is the id of the player to move next. move.kind is the id of the player
			// who just moved.
			currentTurn = move.score;
			updateClockTexts();
			updateTimers();
			// This user's own move only resets the helper. The opponent's move is applied from
			// flag and extra (from and to) and then redrawn.
			if (move.kind == GlobalConfig.account.id)
				moveHelper.reset();
			else {
				moveHelper.update(move.flag, move.extra);
				hideProgress();
			}
		}
	}

	/**
	 * Asks this user to accept or refuse the opponent's draw offer.
	 */
	public final void onDrawOffered(byte state, byte type) {
		if (tableState.state == state
				&& tableState.type == type) {
			showDialog(DLG_DRAW_OFFER);
		}
	}

	/**
	 * Forwards a touched cell to the move helper.
	 */
	public final void onCellSelected(int x, int y) {
		moveHelper.select(x, y);
	}

	/**
	 * Sets the turn directly to the other player, using the same state/type match as onMoveMade.
	 * Clocks and timers are not touched here.
	 */
	public final void onMoveSynced(MoveRecord move) {
		if (tableState.state == move.from
				&& tableState.type == move.to) {
			currentTurn = move.kind == GlobalConfig.account.id
					? ((PlayerState) players.get(1 - selfIndex)).id : GlobalConfig.account.id;
			if (move.kind == GlobalConfig.account.id)
				moveHelper.reset();
			else
				moveHelper.update(move.flag, move.extra);
		}
	}

	/**
	 * Handled the same way as onTableReset.
	 */
	public final void onTableClosed(byte state, byte type) {
		if (tableState.state == state
				&& tableState.type == type) {
			resetTurnState();
			clearReadyFlags();
		}
	}

	/**
	 * After the release, a null pendingMove means no complete move, so input stays enabled only
	 * while gameStarted is true. A complete move clears currentTurn to -1 until the server reports
	 * the next turn, then sends the two squares and clears the selection.
	 */
	public final void onCellReleased(int x, int y) {
		moveHelper.release(x, y);
		if (moveHelper.pendingMove == null)
			moveHelper.setEnabled(gameStarted);
		else {
			currentTurn = -1;
			GameRequests.sendMove(tableState.state, tableState.type,
					moveHelper.pendingMove[0], moveHelper.pendingMove[1]);
			moveHelper.clearSelection();
		}
	}

	/**
	 * The refusal is shown as a chat line in the opponent's bubble.
	 */
	public final void onDrawRejected(byte state, byte type) {
		if (tableState.state == state
					&& tableState.type == type) {
			Session chatMessage = new Session();
			chatMessage.senderId = ((PlayerState) players.get(1 - selfIndex)).id;
			chatMessage.content = getString(R.string.chess_opp_not_agree);
			showChatMessage(chatMessage);
		}
	}

	/**
	 * Unlike onTableReset, ready flags are kept and the panels and buttons are redrawn.
	 * gameStarted is left set with paused now true, so the button reads continue.
	 */
	public final void onGameAborted(byte state, byte type) {
		if (tableState.state == state
				&& tableState.type == type) {
			resetTurnState();
			updateOpponentPanel();
			updateActionButtons();
		}
	}

	/**
	 * Data is used only when GlobalConfig.mode is 5 and the cached seat list is non-empty.
	 * Otherwise finish() is called, but the rest of the method still runs and reads the extras and
	 * action.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.co_tuong_board_layout);
		boardView = (CoTuongOnBoardView) findViewById(R.id.co_tuong_board_cards);
		menuView = (MenuChessView) findViewById(R.id.menubar);
		playerViews = new PlayerOnBoardView[] {
				(PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_0),
				(PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_2), };
		chatMessageViews = new ChatMessageView[2];
		betMoneyText = (TextView) findViewById(R.id.co_tuong_board_bet_money);
		opponentTimeText = (TextView) findViewById(R.id.co_tuong_board_player_time_2);
		selfTimeText = (TextView) findViewById(R.id.co_tuong_board_player_time_0);
		readyButton = (Button) findViewById(R.id.btnready);
		opponentTimer = (TimerView) findViewById(R.id.co_tuong_board_timer_2);
		selfTimer = (TimerView) findViewById(R.id.co_tuong_board_timer_0);
		chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
		findViewById(R.id.co_tuong_board).setOnTouchListener(this);
		boardView.setOnTouchListener(this);

		chatEdit = (EditText) findViewById(R.id.txtChat);
		chatEdit.setOnEditorActionListener(new ChatEditorListener2(this));
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Server event codes delivered to this screen's handler. onDestroy undoes the
		// registration.
		registerHandler(new int[] { 12, 14, 16, 9, 11, 20, 21, 54, 34, 10, 19,
				32, 23, 24, 25, 26, 27, 37, 22 }, handler);

		boolean hasData = false;
		tableState = vn.me.iwin.cache.Session.getInstance();
		if (GlobalConfig.mode == 5) {
			if (tableState.items != null
					&& tableState.items.size() != 0) {
				hasData = true;
				boardView.setVisibility(View.VISIBLE);

				WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
				screenWidth = manager.getDefaultDisplay().getWidth();

				boardView.setMoveListener(new CoTuongMoveListener(this));

				players = tableState.items;
				// set player information
				int playerSize = players.size();
				// Stops at the first seat matching this account; that seat is shown in panel 0.
				for (int i = 0; i < playerSize; i++) {
					PlayerState player = (PlayerState) players.get(i);
					if (player.id == GlobalConfig.account.id) {
						selfIndex = i;
						playerViews[0].setPlayer(player);
						playerViews[0].setVisibility(View.VISIBLE);
						break;
					}
				}
				// A seat id above 0 counts as occupied; otherwise panel 1 starts hidden.
				PlayerState opponent = (PlayerState) players.get(1 - selfIndex);
				if (opponent.id > 0) {
					playerViews[1].setPlayer(opponent);
					playerViews[1].setVisibility(View.VISIBLE);
				} else
					playerViews[1].setVisibility(View.INVISIBLE);
				// The owner's seat is marked ready, since updateActionButtons and onReadyClicked
				// treat the owner as needing no ready step.
				int ownerId = tableState.count;
				tableState.count = ownerId;
				ArrayList<PlayerState> list = players;
				for (PlayerState state : list)
					if (state.id == ownerId) {
						state.active = true;
						break;
					}
				boolean isOwner = tableState.count == GlobalConfig.account.id;
				menuView.setOwner(isOwner);
				updatePlayerPanels();
				updateBetMoney();
				updateActionButtons();
				menuView.setPlayerCount(ListUtils.countPlayers(players));
				menuView.setMode(2);
			}
		}
		if (!hasData) {
			finish();
		}
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			roomId = extras.getByte("extra_room_id");
			roomLevel = extras.getByte("extra_room_level");
			roomName = extras.getString("extra_room_name");
		}
		Intent intent = getIntent();
		action = intent.getAction();
		if (TextUtils.isEmpty(action))
			action = "DEFAULT";
	}

	/**
	 * The framework calls this once per id and then reuses the dialog, so the input fields saved
	 * here serve every later showing. The reply dialog's OK button does not dismiss it, and the
	 * feedback and chat dialogs have only an OK button.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
		Dialog dialog = null;
		switch (id) {
		case DLG_SETTING_MONEY: {
			View view = inflater.inflate(R.layout.dialog_input_value, null);
			TextView titleText = (TextView) view
					.findViewById(R.id.dlg_input_title);
			moneyInput = (EditText) view.findViewById(R.id.dlg_input_value);
			titleText.setText(R.string.tien_len_setting_money_title);
			// Digits only, without the signed flag, so a minus sign cannot be typed here.
			moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			moneyInput.setOnEditorActionListener(new MoneyEditorListener(this));
			dialog = new DialogBuilder(this).setCustomView(view)
					.setPositiveButton(R.string.dialog_ok, new MoneyOkListener(
							this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		}
		case DLG_SETTING_PASSWORD: {
			View view = inflater.inflate(R.layout.dialog_input_value, null);
			TextView titleText = (TextView) view
					.findViewById(R.id.dlg_input_title);
			titleText.setText(R.string.tien_len_setting_pass_title);
			passwordInput = (EditText) view.findViewById(R.id.dlg_input_value);
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			dialog = new DialogBuilder(this).setCustomView(view)
					.setPositiveButton(R.string.dialog_ok,
							new PasswordOkListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		}
		case DLG_USER_DETAILS: {
			userDetailsView = inflater.inflate(
					R.layout.user_details_dialog_layout, null);
			dialog = new DialogBuilder(this)
					.setTitle(R.string.user_details_dialog_title)
					.setCustomView(userDetailsView)
					.setPositiveButton(R.string.dialog_ok,
							(DialogInterface.OnClickListener) null).build();
			break;
		}
		case DLG_EXIT_CONFIRMATION: {
			dialog = new DialogBuilder(this)
					.setMessage(R.string.tien_len_msg_do_you_want_exit)
					.setPositiveButton(R.string.dialog_ok, new ExitOkListener(
							this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		}
		case DLG_FEEDBACK: {
			View view = inflater.inflate(R.layout.dialog_text_entry, null);
			feedbackInput = (EditText) view
					.findViewById(R.id.dialog_text_input);
			dialog = new DialogBuilder(this)
					.setTitle(R.string.dialog_title_send_comment_to_admin)
					.setCustomView(view)
					.setPositiveButton(R.string.dialog_ok,
							new FeedbackOkListener(this)).build();
			break;
		}
		case DLG_CHAT_INPUT: {
			View view = inflater.inflate(R.layout.dialog_text_entry, null);
			chatDialogInput = (EditText) view
					.findViewById(R.id.dialog_text_input);
			chatDialogInput.setOnEditorActionListener(new ChatInputEditorListener(this));
			dialog = new DialogBuilder(this)
					.setTitle(R.string.dialog_title_chat_input)
					.setCustomView(view)
					.setPositiveButton(R.string.dialog_ok,
							new ChatInputOkListener(this)).build();
			break;
		}
		case DLG_PLAYER_ACTIONS:
			dialog = new DialogBuilder(this).setTitle(
							R.string.dialog_title_choose_action).setItems(
							R.array.actions_on_player_normal,
							new CoTuongMenuListener(this)).build();
			break;
		case DLG_OWNER_PLAYER_ACTIONS:
			dialog = new DialogBuilder(this).setTitle(
							R.string.dialog_title_choose_action).setItems(
							R.array.actions_on_player_owner,
							new CoTuongFullMenuListener(this)).build();
			break;
		case DLG_ACTION_REPLY_INPUT: {
			View view = inflater.inflate(R.layout.dialog_input_value, null);
			TextView titleText = (TextView) view
					.findViewById(R.id.dlg_input_title);
			titleText.setVisibility(View.GONE);
			replyInput = (EditText) view.findViewById(R.id.dlg_input_value);
			replyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			replyInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(REPLY_INPUT_MAX_LEN) });
			replyInput.setOnEditorActionListener(new ReplyEditorListener(this));
			dialog = new DialogBuilder(this).setTitle(
					R.string.dialog_title_choose_action).setCustomView(view)
					.setPositiveButton(R.string.dialog_ok,
							new ReplyOkListener(this)).setPositiveDismisses(false)
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		}
		case DLG_DRAW_OFFER: {
			dialog = new DialogBuilder(this)
					.setMessage(R.string.chess_opp_want_draw)
					.setPositiveButton(R.string.dialog_yes,
							new CoTuongYesSettingListener(this))
					.setNegativeButton(R.string.dialog_no,
							new CoTuongNoSettingListener(this)).build();
			break;
		}
		case DLG_LOSE_CONFIRMATION: {
			dialog = new DialogBuilder(this)
					.setMessage(R.string.chess_lose_confirm)
					.setPositiveButton(R.string.dialog_yes,
							new LoseYesListener(this))
					.setNegativeButton(R.string.dialog_no, null).build();
			break;
		}
		case DLG_DRAW_CONFIRMATION: {
			dialog = new DialogBuilder(this)
					.setMessage(R.string.chess_draw_confirm)
					.setPositiveButton(R.string.dialog_yes,
							new DrawConfirmYesListener(this))
					.setNegativeButton(R.string.dialog_no, null).build();
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Clears the shared table cache first, then dismisses any open popups, stops the countdown,
	 * removes the event registration and dismisses any result dialog.
	 */
	@Override
	protected void onDestroy() {
		tableState.clear();
		if (inviteMenu != null)
			inviteMenu.dismiss();
		if (settingMenu != null)
			settingMenu.dismiss();
		if (emoticonsMenu != null) {
			emoticonsMenu.dismiss();
		}
		handler.removeMessages(MSG_UPDATE_TIME);
		unregisterHandler();
		if (resultDialog != null) {
			resultDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The popup is built once and stays anchored to the view from the first click.
	 */
	public void onEmoticonsClicked(View view) {
		if (emoticonsMenu == null) {
			emoticonsMenu = new ActionPopupWindow(view);
			EmoticonsView layout = new EmoticonsView(getBaseContext());
			layout.setListener(new EmoticonSelectListener(this));
			emoticonsMenu.addView(layout);
		}
		emoticonsMenu.showAbove();
	}

	public void onFeedbackClicked(View view) {
		showDialog(DLG_FEEDBACK);
	}

	/**
	 * Builds a new popup on every click with three invite choices and replaces the previous
	 * reference.
	 */
	public void onInviteClicked(View view) {
		inviteMenu = new ActionPopupWindow(view);
		MenuItem2 toWaitingRoom = new MenuItem2();
		toWaitingRoom.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
		toWaitingRoom.setListener(new WaitingRoomInviteListener(this));
		MenuItem2 toFriendList = new MenuItem2();
		toFriendList.setTitle(getResources().getString(R.string.tien_len_menu_invite_friend_list));
		toFriendList.setListener(new FriendInviteListener(this));
		MenuItem2 toTheBestList = new MenuItem2();
		toTheBestList.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
		toTheBestList.setListener(new InviteStrongestClickListener(this));
		inviteMenu.addAction(toWaitingRoom);
		inviteMenu.addAction(toFriendList);
		inviteMenu.addAction(toTheBestList);
		inviteMenu.populateActions();
		inviteMenu.showBelow();
	}

	/**
	 * Back is always consumed. It first closes an open chat bar. Otherwise, during a running
	 * unpaused game it asks for confirmation, and at any other time it opens the table list and
	 * leaves.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatLayout.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
				keyHandled = true;
			} else {
				if (gameStarted && !paused) {
					showDialog(DLG_EXIT_CONFIRMATION);
				} else {
					openBoardList();
					leaveTable();
				}
				keyHandled = true;
			}
		} else {
			keyHandled = super.onKeyDown(keyCode, event);
		}
		return keyHandled;
	}

	/**
	 * Leaves at once unless a game is running and not paused, in which case it asks for
	 * confirmation first.
	 */
	public void onLeaveClicked(View view) {
		if (gameStarted && !paused) {
			showDialog(DLG_EXIT_CONFIRMATION);
		} else {
			leaveTable();
			openBoardList();
		}
	}

	public void onMatKhauClicked(View view) {
		showDialog(DLG_SETTING_PASSWORD);
	}

	public void onMessageClicked(View view) {
		startActivity(new Intent(this, MessagesActivity.class));
	}

	/**
	 * Panel 0 maps to this user's seat and any other view to the other seat. Tapping one's own
	 * panel requests that user's details with a progress indicator. Tapping the other panel shows
	 * the owner action list only to the owner outside a running game, and the normal list
	 * otherwise.
	 */
	public void onPlayerClicked(View view) {
		int playerIndex = -1;
		replyTargetId = -1;
		replyTargetName = "";
		playerIndex = view == playerViews[0] ? selfIndex : 1 - selfIndex;
		replyTargetId = ((PlayerState) players.get(playerIndex)).id;
		replyTargetName = ((PlayerState) players.get(playerIndex)).name;
		if (replyTargetId != GlobalConfig.account.id) {
			if (gameStarted && !paused) {
				showDialog(DLG_PLAYER_ACTIONS);
			} else {
				if (tableState.count == GlobalConfig.account.id) {
					showDialog(DLG_OWNER_PLAYER_ACTIONS);
				} else {
					showDialog(DLG_PLAYER_ACTIONS);
				}
			}
		} else {
			showProgress();
			GameRequests.requestUserDetails(replyTargetId);
		}
	}

	/**
	 * Runs before each showing and clears leftover input. The details dialog is refilled from
	 * opponentUser: the level row shows score formatted as money, the give-up row shows points,
	 * and the draw row is made visible.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DLG_SETTING_MONEY: {
			moneyInput.setText("");
			break;
		}
		case DLG_SETTING_PASSWORD: {
			passwordInput.setText("");
			break;
		}
		case DLG_USER_DETAILS: {
			userDetailsAvatar = (ImageView) userDetailsView
					.findViewById(R.id.user_details_dialog_avatar);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_username))
					.setText(opponentUser.name);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_money))
					.setText(ViewUtils.formatMoney(opponentUser.money));
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_level))
					.setText(ViewUtils.formatMoney(opponentUser.score));
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_win))
					.setText("" + opponentUser.wins);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_lose))
					.setText("" + opponentUser.losses);
			TextView drawText = (TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_draw);
			drawText.setText("" + opponentUser.draws);
			((View) drawText.getParent()).setVisibility(View.VISIBLE);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_give_up))
					.setText("" + opponentUser.points);
			if (opponentUser != null) {
				ViewUtils.loadAvatar(this,
						opponentUser.rank, userDetailsAvatar);
			}
			break;
		}
		case DLG_FEEDBACK: {
			feedbackInput.setText("");
			break;
		}
		case DLG_CHAT_INPUT: {
			chatDialogInput.setText("");
			break;
		}
		case DLG_ACTION_REPLY_INPUT: {
			// The cast relies on DialogBuilder.build returning a StyledDialog, as resultDialog's
			// assignment also shows. The title names the tapped player.
			StyledDialog styledDialog = (StyledDialog) dialog;
			styledDialog.setTitle(getString(R.string.common_send_message_to,
					replyTargetName));
			replyInput.setText("");
			break;
		}
		}
	}

	/**
	 * During a game, only a paused game reacts, by continuing. The owner may start only when at
	 * least one other occupied seat exists and every one of them is ready. Seats with id -1 are
	 * skipped. Example: one ready opponent gives readyCount 1 and notReadyCount 0, so start is
	 * sent if the bet is within the balance. A non-owner toggles readiness: unready is always
	 * allowed, and ready needs balance ≥ bet. The flag itself changes only when
	 * onPlayerReadyChanged arrives.
	 */
	@SuppressWarnings("unchecked")
	public void onReadyClicked(View view) {
		if (gameStarted) {
			if (paused)
				onContinueClicked(view);
		} else {
			if (tableState.count == GlobalConfig.account.id) {
				int readyCount = 0, notReadyCount = 0;
				ArrayList<PlayerState> list = players;
				for (PlayerState playerState : list) {
					if (playerState.id != GlobalConfig.account.id && playerState.id != -1) {
						if (playerState.active) {
							readyCount++;
						} else {
							notReadyCount++;
						}
					}
				}
				if (readyCount == 0 || notReadyCount > 0) {
					Toast.makeText(getBaseContext(),
							R.string.tien_len_msg_unready, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (tableState.timestamp > GlobalConfig.account
							.getMoney()) {
						Toast.makeText(getBaseContext(),
								R.string.tien_len_msg_not_enough_money,
								Toast.LENGTH_SHORT).show();
					} else {
						showProgress();
						GameRequests.startGame(tableState.state,
								tableState.type);
					}
				}
			} else {
				// Holds the requested new state: true means this user is asking to become ready.
				boolean playerReady = !((PlayerState) players.get(selfIndex)).active;
				if (!playerReady) {
					showProgress();
					GameRequests.setReady(tableState.state,
							tableState.type, false);
				} else if (GlobalConfig.account.getMoney() < tableState.timestamp) {
					Toast.makeText(getBaseContext(),
							R.string.tien_len_msg_not_enough_money,
							Toast.LENGTH_SHORT).show();
				} else {
					showProgress();
					GameRequests.setReady(tableState.state,
							tableState.type, true);
				}
			}
		}
	}

	public void onSendChatClicked(View view) {
		sendChat();
	}

	public void onSettingClicked(View view) {
		if (settingMenu == null) {
			settingMenu = new ActionPopupWindow(view);
			MenuItem2 setMoney = new MenuItem2();
			setMoney.setTitle(getResources().getString(R.string.tien_len_menu_setting_money));
			setMoney.setListener(new SettingMoneyListener(this));
			MenuItem2 setPassword = new MenuItem2();
			setPassword.setTitle(getResources().getString(R.string.tien_len_menu_setting_pass));
			setPassword.setListener(new SettingPasswordListener4(this));
			settingMenu.addAction(setMoney);
			settingMenu.addAction(setPassword);
			settingMenu.populateActions();
		}
		settingMenu.showBelow();
	}

	public void onSettingMoneyClicked(View view) {
		showDialog(DLG_SETTING_MONEY);
	}

	/**
	 * Returns false so the touch still reaches the board and the other views after the chat bar is
	 * hidden.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.co_tuong_board:
			if (chatLayout.getVisibility() == View.VISIBLE)
				chatLayout.setVisibility(View.GONE);
			break;
		case R.id.co_tuong_board_cards:
			if (chatLayout.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}

	/**
	 * Returns the screen to its pre-game state on this side only: gameStarted is cleared, panels
	 * and buttons are redrawn, the board resumes and the menu goes back to mode 2. No request is
	 * sent here.
	 */
	public void onContinueClicked(View view) {
		gameStarted = false;
		updatePlayerPanels();
		updateOpponentPanel();
		updateActionButtons();
		boardView.resume();
		menuView.setMode(2);
	}

	/**
	 * Shows the chat bar, forces the soft keyboard open and focuses the text field.
	 */
	public void onChatClicked(View view) {
		chatLayout.setVisibility(View.VISIBLE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
		chatEdit.requestFocus();
	}

	/**
	 * Only opens the draw confirmation; nothing is sent until the dialog's listener runs.
	 */
	public void onXinHoaClicked(View view) {
		showDialog(DLG_DRAW_CONFIRMATION);
	}

	/**
	 * Only opens the resign confirmation; the request depends on the dialog's listener.
	 */
	public void onXinThuaClicked(View view) {
		showDialog(DLG_LOSE_CONFIRMATION);
	}
}
