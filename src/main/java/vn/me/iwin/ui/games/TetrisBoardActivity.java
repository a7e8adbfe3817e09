/*
 * Runs the board screen of a two-seat Tetris table: it builds its views from the player list in
 * the shared session, keeps each seat's ready flag and the table owner, and sends the user's
 * choices through GameRequests. Incoming messages with the ids registered in onCreate go to
 * messageHandler, and the public on* callbacks compare gameSession.state and gameSession.type with
 * the zone and table they receive, ignoring events for other tables. gameSession.count holds the
 * owner's id and gameSession.timestamp the bet. The flags playing and finished split the screen
 * into lobby, running game and shown result; onGameStart, endGame and onContinueClicked move it
 * between them. The local player sits at myIndex and the opponent at 1 - myIndex, so the list is
 * expected to hold exactly two seats.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.CommandInfo;
import vn.me.iwin.model.Event;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.MenuTerisView;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.ui.views.TerisOnBoardView;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

/**
 * The board screen of a two-player Tetris table.
 */
public class TetrisBoardActivity extends IWinActivity implements View.OnTouchListener {

	/**
	 * Drives the local well; created in onCreate only when the session has players, otherwise the
	 * activity finishes without it.
	 */
	TetrisGame game;
	ImageView nextImage;
	TerisOnBoardView board;

	/**
	 * Index 0 always shows the local user and index 1 the opponent, whatever their order in
	 * players; callers map by comparing ids with the account id.
	 */
	private PlayerOnBoardView[] playerViews;

	/**
	 * Slot 0 holds the local user's bubbles and slot 1 everyone else's; showChatMessage fills each
	 * slot on first use.
	 */
	private ChatMessageView[] chatMessageViews;

	private TextView betMoneyView;

	/**
	 * Shows the ready marker in the lobby and the row counter during a game.
	 */
	TextView selfTimeView;

	/**
	 * Same double use as selfTimeView, for the opponent's seat.
	 */
	private TextView opponentTimeView;

	/** Rows the opponent's clears have added to this well in the current game (80, id 0). */
	private int opponentRows;

	/**
	 * Modes set here are 1 after the local user readies, 2 while waiting, 3 while playing and 4
	 * while the result dialog is up.
	 */
	private MenuTerisView menuBar;

	LinearLayout chatLayout;

	EditText chatInput;

	ActionPopupWindow emoticonsMenu;

	private InputMethodManager inputMethodManager;

	/**
	 * Room extras read from the launching intent and handed back to BoardListActivity by
	 * openRoomList.
	 */
	private byte roomId;
	private byte roomLevel;
	private String roomName;
	private int displayWidth;
	/**
	 * Created once on the first settings click and reused after that.
	 */
	ActionPopupWindow settingMenu;

	/** The _invite menu. */
	ActionPopupWindow inviteMenu;

	/*
	 * Popup
	 */

	/** The Constant DIALOG_MONEY_SETTING. */
	private static final int DIALOG_MONEY_SETTING = 1;

	/** The _money input. */
	EditText moneyInput;

	/** The Constant DIALOG_PASSWORD_SETTING. */
	private static final int DIALOG_PASSWORD_SETTING = 2;

	/** The _password input. */
	EditText passwordInput;

	/** The Constant DIALOG_USER_DETAILS. */
	private static final int DIALOG_USER_DETAILS = 4;

	/** The Constant DIALOG_CHAT_INPUT. */
	private static final int DIALOG_CHAT_INPUT = 7;

	/** The Constant DIALOG_SEND_COMMENT. */
	private static final int DIALOG_SEND_COMMENT = 6;

	/** The Constant DIALOG_PLAYER_NORMAL. */
	private static final int DIALOG_PLAYER_NORMAL = 9;

	/** The Constant DIALOG_PLAYER_OWNER. */
	private static final int DIALOG_PLAYER_OWNER = 10;

	/** The Constant DIALOG_WHISPER. */
	private static final int DIALOG_WHISPER = 11;

	/** The Constant DIALOG_DRAW_ASK. */
	private static final int DIALOG_DRAW_ASK = 12;

	/** The Constant DIALOG_RESIGN_CONFIRM. */
	private static final int DIALOG_RESIGN_CONFIRM = 13;

	/** The Constant DIALOG_DRAW_CONFIRM. */
	private static final int DIALOG_DRAW_CONFIRM = 14;

	/**
	 * Shown by back or leave while a game is running and not finished.
	 */
	private static final int DIALOG_EXIT_CONFIRM = 5;

	/** The user details view. */
	private View userDetailsView;

	/** The user details avatar. */
	private ImageView userDetailsAvatar;

	/** The chat dialog input. */
	EditText chatDialogInput;

	/** The comment mess. */
	EditText feedbackInput;

	/**
	 * Whisper text field; onCreateDialog limits it to 40 characters.
	 */
	EditText messageInput;

	/**
	 * -1 means no player is selected; onPlayerClicked sets it, and sendReply and the player
	 * dialogs read it.
	 */
	int selectedPlayerId = -1;
	private String selectedPlayerName = "";

	/**
	 * onCreate replaces an empty intent action with "DEFAULT", so once creation has finished the
	 * check in openRoomList passes.
	 */
	private String action;
	/**
	 * Shared session: state is the zone, type the table, count the owner id, timestamp the bet and
	 * items the player list.
	 */
	vn.me.iwin.cache.Session gameSession;
	/**
	 * The same list object as gameSession.items, holding PlayerState entries, so changes made here
	 * are seen through the session too.
	 */
	private ArrayList players;
	/**
	 * Stays -1 until onCreate finds the local user's id in players.
	 */
	private int myIndex = -1;
	/**
	 * Read by onPrepareDialog for DIALOG_USER_DETAILS; it must be set before that dialog is shown,
	 * because its fields are read there.
	 */
	UserDetails userInfo;

	/**
	 * playing true with finished false means a game is running; playing true with finished true
	 * means the result is up; playing false means the lobby.
	 */
	boolean playing;

	boolean finished;

	/**
	 * Shows Start, Ready or Unready in the lobby, and the speed level during a game.
	 */
	Button readyButton;

	Handler messageHandler;

	/**
	 * Attached to the four arrow buttons in onCreate.
	 */
	private View.OnTouchListener touchListener = new TouchListener(this);

	/**
	 * Kept so onDestroy can dismiss the result dialog if it is still open.
	 */
	StyledDialog resultDialog = null;

	/**
	 * Message -2 is the game tick, posted in onGameStart and removed by endGame, onPlayerLeft and
	 * onDestroy; onDestroy also removes -3.
	 */
	Handler timerHandler = new TimerHandler(this);

	boolean enabled = true;

	final int moveIntervalMs = 300;

	/**
	 * Instantiates a new tetris board activity.
	 */
	public TetrisBoardActivity() {
		// Created here so it already exists when onCreate registers it.
		messageHandler = new MessageHandler(this);

	}

	/**
	 * Empty, non-numeric or negative input is dropped silently; text too large for an int, such as
	 * "99999999999", throws NumberFormatException and is dropped too. With a balance of 300, an
	 * entry of 500 only shows a toast, and an entry of 200 is sent as the new bet.
	 */
	final void changeBetMoney(String text) {
		if (!TextUtils.isEmpty(text)) {
			int money;
			try {
				money = Integer.parseInt(text);
				if (money < 0) {
					return;
				}
			} catch (NumberFormatException e) {
				return;
			}
			if (money > GlobalConfig.account.getMoney()) {
				String message = getString(
						R.string.tien_len_setting_money_invalid,
						GlobalConfig.account.getMoney());
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT)
						.show();
			} else {
				GameRequests.setBetMoney(gameSession.state, gameSession.type,
						money);
			}
		}
	}

	/**
	 * The bubble slot is 0 when the sender is the local user, otherwise 1. A view is looked up on
	 * first use and its width capped at a quarter of the screen, for example 180 px on a 720 px
	 * display. Always returns true.
	 */
	private boolean showChatMessage(Session chat) {
		int pos = chat.senderId == GlobalConfig.account.id ? 0 : 1;
		int[] ids = new int[] { R.id.co_tuong_board_chat_message_0,
				R.id.co_tuong_board_chat_message_2 };

		String message = chat.content;

		if (chatMessageViews[pos] == null) {
			chatMessageViews[pos] = (ChatMessageView) findViewById(ids[pos]);
			chatMessageViews[pos].setMessageMaxWidth(displayWidth / 4);
		}
		chatMessageViews[pos].addMessage(message);

		return true;
	}

	/**
	 * Returns four strings: name, outcome, money change and level change. The outcome comes from
	 * the sign of kind. Money comes from source, for example -1500 becomes "-" + formatMoney(1500)
	 * + "$". Level comes from value, for example 25 becomes "+25%". Zero gives the no-change text.
	 */
	private String[] buildResultTexts(Event event) {
		String gold, level;

		if (event.source > 0) {
			gold = "+" + ViewUtils.formatMoney(event.source) + "$";
		} else if (event.source < 0) {
			gold = "-" + ViewUtils.formatMoney(Math.abs(event.source)) + "$";
		} else {
			gold = getString(R.string.common_no_change);
		}
		if (event.value > 0) {
			level = "+" + event.value + "%";
		} else if (event.value < 0) {
			level = "-" + Math.abs(event.value) + "%";
		} else {
			level = getString(R.string.common_no_change);
		}

		String[] texts = new String[4];
		texts[0] = event.text;
		if (event.kind > 0) {
			texts[1] = getString(R.string.chess_win);
		} else if (event.kind < 0) {
			texts[1] = getString(R.string.chess_lose);
		} else {
			texts[1] = getString(R.string.chess_draw);
		}
		texts[2] = gold;
		texts[3] = level;

		return texts;
	}

	/**
	 * Sets finished but leaves playing true, so the screen stays on the result until the continue
	 * action. Removing the -2 messages keeps a tick already queued from reaching the stopped game.
	 */
	private void endGame() {
		finished = true;
		game.stopTimer();
		game.resetGame();
		// clear all timers
		timerHandler.removeMessages(-2);
		hideProgress();
	}

	/**
	 * Clears the flag on every entry, including empty seats and the owner.
	 */
	private void resetReadyStates() {
		for (PlayerState player : (ArrayList<PlayerState>) players) {
			player.active = false;
		}
	}

	/**
	 * Sends the text, then echoes it into the local bubble without waiting for the server, empties
	 * the field and hides the chat bar and keyboard. Empty text only shows a toast and leaves the
	 * bar open.
	 */
	final void sendChat() {
		String content = chatInput.getText().toString();
		if (content.length() > 0) {
			GameRequests.sendChat(gameSession.state, gameSession.type,
					chatInput.getText().toString());

			Session chat = new Session();
			chat.senderId = GlobalConfig.account.id;
			chat.content = content;
			showChatMessage(chat);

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
	 * Starts from an enabled button and blank labels, then narrows. A running game disables the
	 * button, and a finished one turns it into Continue. In the lobby the owner sees Start and
	 * others see Ready or Unready from their own flag, and with fewer than two players the button
	 * is disabled. The ready markers are then written even during play, so callers that need other
	 * label text must set it afterwards, as onGameStart does.
	 */
	private void refreshButtons() {
		readyButton.setEnabled(true);
		selfTimeView.setText("");
		opponentTimeView.setText("");

		if (playing) {
			if (!finished) {
				readyButton.setEnabled(false);
			} else {
				readyButton.setText(R.string.common_continue);
			}
		} else {
			if (gameSession.count == GlobalConfig.account.id) {
				// Start button
				readyButton.setText(R.string.common_start);
			} else {
				if (((PlayerState) players.get(myIndex)).active) {
					readyButton.setText(R.string.common_unready_sort);
				} else {
					readyButton.setText(R.string.common_ready);
				}
			}
			if (ListUtils.countPlayers(players) < 2) {
				readyButton.setEnabled(false);
			}
		}
		// The owner always counts as ready, so the owner's own label is marked; for a non-owner
		// the opponent is the owner, so the opponent's label is marked.
		if (GlobalConfig.account.id == gameSession.count) {
			selfTimeView.setText(R.string.common_readyed_short);
			if (((PlayerState) players.get(1 - myIndex)).active) {
				opponentTimeView.setText(R.string.common_readyed_short);
			}
		} else {
			opponentTimeView.setText(R.string.common_readyed_short);
			if (((PlayerState) players.get(myIndex)).active) {
				selfTimeView.setText(R.string.common_readyed_short);
			}
		}
	}

	private void updateBet() {
		betMoneyView.setText(ViewUtils.formatMoney(gameSession.timestamp) + "$");
	}

	/**
	 * Finds the owner's index i whose other slot is occupied (id > 0); pos = 1 - i is then the
	 * non-owner's seat. For example, players [A owner and local, B] gives i = 0 and pos = 1, and B
	 * is not local, so view 1 shows B's ready flag. If the local user is the non-owner, view 0
	 * gets the flag instead. With no such pair, view 1 is hidden.
	 */
	private void updateOpponentView() {
		int pos = -1;
		// Get opponent index
		for (int i = 0; i < players.size(); i++) {
			if (((PlayerState) players.get(i)).id == gameSession.count
					&& ((PlayerState) players.get(1 - i)).id > 0) {
				pos = 1 - i;
				break;
			}
		}
		if (pos != -1) {
			// If opponent is exist
			PlayerState player = (PlayerState) players.get(pos);
			pos = player.id == GlobalConfig.account.id ? 0 : 1;
			playerViews[pos].setVisibility(View.VISIBLE);
			playerViews[pos].setReady(player.active);

		} else {
			playerViews[1].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * View 0 is the local seat, so exactly one of the two views is marked as owner.
	 */
	private void updateSeatViews() {
		// Highlight the seats depending on who owns the table
		boolean isOwner = GlobalConfig.account.id == gameSession.count;
		playerViews[0].setOwner(isOwner);
		playerViews[1].setOwner(!isOwner);
	}

	final void openRoomList() {
		if (!TextUtils.isEmpty(action)) {
			Intent intent = new Intent(this, BoardListActivity.class);
			intent.putExtra("extra_room_id", roomId);
			intent.putExtra("extra_room_level", roomLevel);
			intent.putExtra("extra_room_name", roomName);
			startActivity(intent);
		}
	}

	/**
	 * Sends the leave request, then closes this screen.
	 */
	public final void leaveRoom() {
		GameRequests.leaveBoard(gameSession.state, gameSession.type);
		finish();
	}

	/**
	 * Events for other tables are ignored; for this table the game stops and every ready flag is
	 * cleared.
	 */
	public final void onGameReset(byte zone, byte table) {
		if (gameSession.state == zone && gameSession.type == table) {
			endGame();
			resetReadyStates();
		}
	}

	/**
	 * Only a kick of the local user matters here. finish does not stop the code after it, so
	 * openRoomList still starts the room list.
	 */
	public final void onPlayerKicked(byte zone, byte table, int user) {
		if (gameSession.state == zone && gameSession.type == table) {
			if (user == GlobalConfig.account.id) {
				// You were kicked
				Toast.makeText(getBaseContext(),
						R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT)
						.show();
				finish();
				openRoomList();
			}
		}
	}

	public final void onChatReceived(byte zone, byte table, Session chat) {
		if (gameSession.state == zone && gameSession.type == table) {
			showChatMessage(chat);
		}
	}

	/**
	 * gameSession.count is reassigned to ownerId, and the seat held by playerId is emptied:
	 * userId -1, blank name, level 0, not ready. All ready flags are cleared and the second slot
	 * is hidden before the views are rebuilt.
	 */
	public final void onPlayerLeft(int playerId, int ownerId) {
		gameSession.count = ownerId;
		PlayerState player;
		for (int i = 0; i < players.size(); i++) {
			player = (PlayerState) players.get(i);
			if (player.id == playerId) {
				player.id = -1;
				player.setName("");
				player.setLevel(0);
				player.active = false;
				player.tier = 3;
				break;
			}
		}
		// Every remaining player must ready again after someone leaves.
		resetReadyStates();
		playerViews[1].setVisibility(View.INVISIBLE);
		timerHandler.removeMessages(-2);
		updateSeatViews();
		updateOpponentView();
		refreshButtons();
		if (ownerId == GlobalConfig.account.id) {
			menuBar.setOwner(true);
		}
		// Modes 3 and 4 (playing, result) are kept and only the player count changes; otherwise
		// the bar goes back to waiting mode 2.
		if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
			menuBar.setPlayerCount(ListUtils.countPlayers(players));
			menuBar.setMode(2);
		} else {
			menuBar.setPlayerCount(ListUtils.countPlayers(players));
		}
		hideProgress();
	}

	/**
	 * A new bet clears every ready flag, so players have to confirm again at the new stake.
	 */
	public final void onBetChanged(int zone, int table, int bet) {
		if (gameSession.state == zone && gameSession.type == table) {
			gameSession.timestamp = bet;
			resetReadyStates();
			updateOpponentView();
			updateBet();
			refreshButtons();
			if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
				menuBar.setPlayerCount(ListUtils.countPlayers(players));
				menuBar.setMode(2);
			} else {
				menuBar.setPlayerCount(ListUtils.countPlayers(players));
			}
			hideProgress();
		}
	}

	/**
	 * The joining player starts not ready and always goes to seat view 1, which expects the joiner
	 * to be someone other than the local user.
	 */
	public final void onPlayerJoined(int index, PlayerState player) {
		player.active = false;
		player.tier = -1;
		players.set(index, player);
		playerViews[1].setPlayer(player);
		playerViews[1].setVisibility(View.VISIBLE);
		refreshButtons();
		menuBar.setPlayerCount(ListUtils.countPlayers(players));
		hideProgress();
	}

	/**
	 * Changes from the owner, or from an id not in players, update only the flag list and leave
	 * the views alone. A ready opponent gets a "ready" bubble. The local user's own change moves
	 * the bar to mode 1 when ready, or back to 2 unless a game or result is showing.
	 */
	public final void onReadyChanged(int user, boolean ready) {
		String name = null;
		for (PlayerState player : (ArrayList<PlayerState>) players) {
			if (player.id == user) {
				player.active = ready;
				name = player.name;
				break;
			}
		}
		if (user != gameSession.count && name != null) {
			int pos = user == GlobalConfig.account.id ? 0 : 1;
			playerViews[pos].setReady(ready);
			if (user != GlobalConfig.account.id) {
				if (ready) {
					Session chat = new Session();
					chat.senderId = user;
					chat.content = getString(R.string.common_readyed);
					showChatMessage(chat);
				}
			} else {
				if (ready) {
					// Board Ready Mode
					menuBar.setMode(1);
				} else {
					if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
						menuBar.setPlayerCount(ListUtils.countPlayers(players));
						menuBar.setMode(2);
					} else {
						menuBar.setPlayerCount(ListUtils.countPlayers(players));
					}
				}
			}

			refreshButtons();
		}
	}

	/**
	 * If the selection is empty, is the local user or the text is empty, nothing happens and the
	 * dialog stays open, because its OK button is built not to dismiss it.
	 */
	public final void sendReply(String message) {
		if (selectedPlayerId > 0
				&& selectedPlayerId != GlobalConfig.account.id
				&& !TextUtils.isEmpty(message)) {
			GameRequests.sendMessage(selectedPlayerId, message);
			dismissDialog(DIALOG_WHISPER);
			Toast.makeText(getBaseContext(),
					R.string.message_reply_sent_successful, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Each event carries id, source (money change) and time (level change). The local account is
	 * updated first, and the level is floored at 0, so level 3 with time -5 becomes 0. Matching
	 * players then get the same changes on screen, and the four result texts are built for
	 * whichever side the event belongs to.
	 */
	public final void onGameResult(ArrayList events) {
		int length = events.size();
		String[] opponentTexts = new String[4];
		String[] myTexts = new String[4];
		Event event;
		for (int i = 0; i < length; i++) {
			event = (Event) events.get(i);
			if (event.id == GlobalConfig.account.id) {
				GlobalConfig.account.addMoney(event.source);
				int level = GlobalConfig.account.getLevel() + event.time;
				if (level < 0) {
					level = 0;
				}
				GlobalConfig.account
						.setLevel(level);
			}
			for (PlayerState player : (ArrayList<PlayerState>) players) {
				if (event.id == player.id) {
					event.text = player.name;
					event.flags = player.rank;
					// Integer percentage of the level bar, truncated. For example, time 5 with
					// total 20 gives 25, and time -3 with total 20 gives -15. stats.pageSize
					// must be non-zero or this division throws ArithmeticException.
					event.value = event.time * 100 / player.stats.pageSize;
					int level = player.getLevel() + event.time;
					if (level < 0) {
						level = 0;
					}
					player.setLevel(level);
					player.addMoney(event.source);
					int pos = player.id == GlobalConfig.account.id ? 0 : 1;
					// The money text is shown in the seat's time slot.
					playerViews[pos].setTimeText(player.moneyText);

					playerViews[pos].showLevel(player.getLevel());
					if (event.id == GlobalConfig.account.id) {
						myTexts = buildResultTexts(event);
					} else {
						opponentTexts = buildResultTexts(event);
					}
				}
			}
		}

		// State is reset before the dialog so the lobby is ready behind it.
		endGame();
		resetReadyStates();
		updateOpponentView();
		refreshButtons();

		// The rank field is used as the avatar id for loadAvatar.
		short opponentAvatar = ((PlayerState) players.get(1 - myIndex)).rank;
		short myAvatar = ((PlayerState) players.get(myIndex)).rank;

		String opponentResult = opponentTexts[0] + ": " + opponentTexts[1];
		String myResult = myTexts[0] + ": " + myTexts[1];

		String opponentMoney = " " + opponentTexts[2];
		String myMoney = " " + myTexts[2];

		String opponentLevel = " " + opponentTexts[3];
		String myLevel = " " + myTexts[3];

		View view = LayoutInflater.from(this).inflate(
				R.layout.chess_finish_dialog_layout, null);

		ImageView opponentIcon = (ImageView) view.findViewById(R.id.avatar_1);
		((TextView) view.findViewById(R.id.result_txt_1)).setText(opponentResult);
		((TextView) view.findViewById(R.id.money_txt_1)).setText(getResources()
				.getString(R.string.co_vua_dialog_tien) + opponentMoney);
		((TextView) view.findViewById(R.id.level_txt_1)).setText(getResources()
				.getString(R.string.co_vua_dialog_cap) + opponentLevel);

		ImageView myIcon = (ImageView) view.findViewById(R.id.avatar_2);
		((TextView) view.findViewById(R.id.result_txt_2)).setText(myResult);
		((TextView) view.findViewById(R.id.money_txt_2)).setText(getResources()
				.getString(R.string.co_vua_dialog_tien) + myMoney);
		((TextView) view.findViewById(R.id.level_txt_2)).setText(getResources()
				.getString(R.string.co_vua_dialog_cap) + myLevel);

		ViewUtils.loadAvatar(this, opponentAvatar, opponentIcon);
		ViewUtils.loadAvatar(this, myAvatar, myIcon);

		DialogBuilder builder = new DialogBuilder(this);
		builder.setNegativeButton(R.string.dialog_ok,
				new DialogOkListener(this));
		builder.setCustomView(view);
		// Not cancelable, so only the OK button closes the result; the bar stays in mode 4
		// meanwhile.
		builder.setCancelable(false);
		resultDialog = builder.build();
		resultDialog.show();
		menuBar.setMode(4);

	}

	/**
	 * Handles in-game commands. Id 0 applies only when info.userId is the local user: rows are
	 * removed, then info.flag rows from arrayData are added, and the opponent's total of them goes into
	 * opponentTimeView. Id 1 sets the opponent height. Id 2 changes the level and shows it on the
	 * ready button. Other ids are ignored.
	 */
	public final void onGameEvent(CommandInfo info) {
		switch (info.id) {
		case 0: {
			if (info.userId == GlobalConfig.account.id) {
				// Cleared rows are removed before the incoming rows are added.
				game.deleteRows(info.deleteCount);
				if (info.flag > 0) {
					game.addRows(info.flag, info.arrayData);
				}
				// The counter adds flag even when no rows were added; for example, two events with
				// flag 2 show "row 4".
				opponentRows += info.flag;
				opponentTimeView.setText(getText(R.string.tetris_row) + " "
						+ opponentRows);
			}

			break;
		}
		case 1: {
			// The same height goes to the game logic and to the opponent's marker on the board.
			game.applyHeight(info.height);
			board.setOpponentHeight(info.height);
			break;
		}
		case 2: {

			// The new speed goes to the game and is shown on the ready button.
			game.setLevel(info.speed);
			readyButton.setText(getString(R.string.tetris_level) + " "
					+ info.speed);
			break;
		}

		default:
			break;
		}
	}

	public final void onGameStart(Batch batch) {
		// Here the table is matched against batch.flags and the zone against batch.kind.
		if (gameSession.type == batch.flags && gameSession.state == batch.kind) {
			playing = true;
			finished = false;

			// payload[0] is the starting level; the first tick fires after game.tickDelay.
			game.setLevel(batch.payload[0]);
			game.start();
			timerHandler.sendMessageDelayed(
					timerHandler.obtainMessage(-2),
					game.tickDelay);
			refreshButtons();
			// The labels are set after refreshButtons, which would otherwise leave the ready
			// markers in them.
			opponentRows = 0;
			opponentTimeView.setText(getText(R.string.tetris_row) + " 0");
			selfTimeView.setText(getText(R.string.tetris_row) + " 0");
			readyButton.setText(getString(R.string.tetris_level) + " "
					+ game.level);
			menuBar.setMode(3);
			hideProgress();
		}
	}

	/**
	 * Only offers for this table open the accept or reject dialog.
	 */
	public final void onDrawOffered(byte zone, byte table) {
		if (gameSession.state == zone && gameSession.type == table) {
			showDialog(DIALOG_DRAW_ASK);
		}
	}

	/**
	 * Handled like a reset: the game stops and every ready flag is cleared.
	 */
	public final void onMatchCanceled(byte zone, byte table) {
		if (gameSession.state == zone && gameSession.type == table) {
			endGame();
			resetReadyStates();
		}
	}

	public final void onDrawDeclined(byte zone, byte table) {
		if (gameSession.state == zone && gameSession.type == table) {
			Session chat = new Session();
			// Using the opponent's id as sender puts the notice in bubble slot 1.
			chat.senderId = ((PlayerState) players.get(1 - myIndex)).id;
			chat.content = getString(R.string.chess_opp_not_agree);
			showChatMessage(chat);
		}
	}

	/**
	 * The running game is ended and the seats and buttons are redrawn from the current flags.
	 */
	public final void onOpponentReconnected(byte zone, byte table) {
		if (gameSession.state == zone && gameSession.type == table) {
			endGame();
			updateOpponentView();
			refreshButtons();
		}
	}

	/**
	 * Shows the chat bar and forces the soft keyboard up before giving the field focus.
	 */
	public void onChatClicked(View view) {
		chatLayout.setVisibility(View.VISIBLE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputMethodManager.showSoftInput(chatInput,
				InputMethodManager.SHOW_FORCED);
		chatInput.requestFocus();
	}

	/**
	 * Returns to the lobby: playing becomes false while finished stays true, the well and
	 * next-piece preview are cleared and the bar goes to waiting mode.
	 */
	public void onContinueClicked(View view) {
		playing = false;
		updateSeatViews();
		updateOpponentView();
		refreshButtons();
		board.clearBoard();
		nextImage.setImageBitmap(null);
		menuBar.setMode(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Views are looked up first, because the setup below writes into them.
		setContentView(R.layout.tetris_board_layout);
		// Get view
		board = (TerisOnBoardView) findViewById(R.id.tetris_on_board_view);
		menuBar = (MenuTerisView) findViewById(R.id.menubar);
		playerViews = new PlayerOnBoardView[] {
				(PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_0),
				(PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_2) };
		chatMessageViews = new ChatMessageView[2];
		betMoneyView = (TextView) findViewById(R.id.co_tuong_board_bet_money);
		opponentTimeView = (TextView) findViewById(R.id.co_tuong_board_player_time_2);
		selfTimeView = (TextView) findViewById(R.id.co_tuong_board_player_time_0);
		readyButton = (Button) findViewById(R.id.btnready);
		nextImage = (ImageView) findViewById(R.id.next_image);

		((ImageButton) findViewById(R.id.btn_down))
				.setOnTouchListener(touchListener);
		((ImageButton) findViewById(R.id.btn_down_end))
				.setOnTouchListener(touchListener);

		((ImageButton) findViewById(R.id.btn_left))
				.setOnTouchListener(touchListener);
		((ImageButton) findViewById(R.id.btn_right))
				.setOnTouchListener(touchListener);

		chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
		findViewById(R.id.co_tuong_board).setOnTouchListener(this);
		chatInput = (EditText) findViewById(R.id.txtChat);
		chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Initialize
		int[] ids = { 12, 14, 16, 9, 11, 20, 54, 34, 10, 19, 32, 23, 24, 25,
				26, 27, 37, 80 };
		// Messages with these ids are delivered to messageHandler until onDestroy unregisters them.
		registerHandler(ids, messageHandler);
		// The shared session must already hold the table's players; otherwise the screen closes
		// below.
		gameSession = vn.me.iwin.cache.Session.getInstance();
		boolean canPlay = false;

		// Play needs GlobalConfig.mode 0x08 and a non-empty player list.
		if (GlobalConfig.mode == 0x08) {
			if (gameSession.items != null && gameSession.items.size() != 0) {
				canPlay = true;
			}
		}
		if (canPlay) {
			board.setVisibility(View.VISIBLE);
			displayWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			board.setListener(new BoardListener(this));
			game = new TetrisGame(this, board);
			// Update players
			ArrayList items = gameSession.items;
			players = items;
			final int size = items.size();
			PlayerState player;
			for (int index = 0; index < size; index++) {
				player = (PlayerState) items.get(index);
				if (player.id == GlobalConfig.account.id) {
					// The local user always fills view 0, whatever their index.
					myIndex = index;

					playerViews[0].setPlayer(player);

					playerViews[0].setVisibility(View.VISIBLE);
					break;
				}
			}
			// The seat opposite the local user is shown only when occupied (id > 0).
			PlayerState opponent = (PlayerState) players.get(1 - myIndex);
			if (opponent.id > 0) {
				playerViews[1].setPlayer(opponent);
				playerViews[1].setVisibility(View.VISIBLE);
			} else {
				playerViews[1].setVisibility(View.INVISIBLE);
			}

			// Ready state
			int ownerId = gameSession.count;
			gameSession.count = ownerId;
			for (PlayerState p : (ArrayList<PlayerState>) players) {
				if (p.id == ownerId) {
					p.active = true;
					break;
				}
			}
			boolean isOwner = gameSession.count == GlobalConfig.account.id;
			menuBar.setOwner(isOwner);
			updateSeatViews();
			updateBet();
			refreshButtons();
			menuBar.setPlayerCount(ListUtils.countPlayers(players));
			menuBar.setMode(2);

		}
		// finish only schedules the close, so the extras below are still read.
		if (!canPlay) {
			finish();
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getByte gives 0 for a missing key.
			roomId = extras.getByte("extra_room_id");
			roomLevel = extras.getByte("extra_room_level");

			roomName = extras.getString("extra_room_name");
		}
		// Stored for openRoomList, with "DEFAULT" taking the place of an empty action.
		action = getIntent().getAction();
		if (TextUtils.isEmpty(action)) {
			action = "DEFAULT";
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built once per id; onPrepareDialog then resets its fields on every
		// showing. The EditText fields assigned here are what onPrepareDialog and the listeners
		// read.
		Dialog dialog = null;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		switch (id) {
		case DIALOG_MONEY_SETTING:
			View moneyEntryView = layoutInflater.inflate(
					R.layout.dialog_input_value, null);
			TextView moneyTitle = (TextView) moneyEntryView
					.findViewById(R.id.dlg_input_title);

			moneyInput = (EditText) moneyEntryView
					.findViewById(R.id.dlg_input_value);
			moneyTitle
					.setText(R.string.tien_len_setting_money_title);

			moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);

			moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			moneyInput
					.setOnEditorActionListener(new MoneyEditorActionListener(
							this));
			dialog = new DialogBuilder(this)
					.setCustomView(moneyEntryView)
					.setPositiveButton(R.string.dialog_ok,
							new MoneySettingListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		case DIALOG_PASSWORD_SETTING:
			View passwordEntryView = layoutInflater.inflate(
					R.layout.dialog_input_value, null);
			TextView passwordTitle = (TextView) passwordEntryView
					.findViewById(R.id.dlg_input_title);
			passwordTitle
					.setText(R.string.tien_len_setting_pass_title);
			passwordInput = (EditText) passwordEntryView
					.findViewById(R.id.dlg_input_value);
			// Password input hides the typed characters.
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			dialog = new DialogBuilder(this)
					.setCustomView(passwordEntryView)
					.setPositiveButton(R.string.dialog_ok,
							new PasswordOkListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		case DIALOG_USER_DETAILS:
			userDetailsView = layoutInflater.inflate(
					R.layout.user_details_dialog_layout, null);
			dialog = new DialogBuilder(this)
					.setTitle(R.string.user_details_dialog_title)
					.setCustomView(userDetailsView).setPositiveButton(
							R.string.dialog_ok, (DialogInterface.OnClickListener) null)
					.build();
			break;
		case DIALOG_EXIT_CONFIRM:
			dialog = new DialogBuilder(this).setMessage(
					R.string.tien_len_msg_do_you_want_exit).setPositiveButton(
					R.string.dialog_ok, new ExitConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).build();
			break;
		case DIALOG_SEND_COMMENT:
			View commentEntryView = layoutInflater.inflate(
					R.layout.dialog_text_entry, null);
			feedbackInput = (EditText) commentEntryView
					.findViewById(R.id.dialog_text_input);
			dialog = new DialogBuilder(this)
					.setTitle(R.string.dialog_title_send_comment_to_admin)
					.setCustomView(commentEntryView).setPositiveButton(
							R.string.dialog_ok,
							new TetrisCommentDialogListener(this)).build();
			break;
		case DIALOG_CHAT_INPUT:
			View inputEntryView = layoutInflater.inflate(
					R.layout.dialog_text_entry, null);
			chatDialogInput = (EditText) inputEntryView
					.findViewById(R.id.dialog_text_input);
			chatDialogInput
					.setOnEditorActionListener(new TetrisEditorActionListener(
							this));
			dialog = new DialogBuilder(this)
					.setTitle(R.string.dialog_title_chat_input).setCustomView(
							inputEntryView).setPositiveButton(
							R.string.dialog_ok, new ChatInputOkListener(this))
					.build();
			break;
		case DIALOG_PLAYER_NORMAL:
			dialog = new DialogBuilder(this).setTitle(
					R.string.dialog_title_choose_action).setItems(
					R.array.actions_on_player_normal,
					new PlayerActionListener(this)).build();
			break;
		case DIALOG_PLAYER_OWNER:
			dialog = new DialogBuilder(this).setTitle(
					R.string.dialog_title_choose_action).setItems(
					R.array.actions_on_player_owner,
					new PlayerOwnerActionListener(this)).build();
			break;
		case DIALOG_WHISPER:
			View messageEntryView = layoutInflater.inflate(
					R.layout.dialog_input_value, null);
			TextView messageTitle = (TextView) messageEntryView
					.findViewById(R.id.dlg_input_title);
			messageTitle.setVisibility(View.GONE);
			messageInput = (EditText) messageEntryView
					.findViewById(R.id.dlg_input_value);
			messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Whisper messages are capped at 40 characters.
			messageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					40) });
			messageInput
					.setOnEditorActionListener(new WhisperEditorActionListener(
							this));
			dialog = new DialogBuilder(this).setTitle(
					R.string.dialog_title_choose_action).setCustomView(
					messageEntryView).setPositiveButton(R.string.dialog_ok,
					new WhisperOkListener(this)).setPositiveDismisses(false).setNegativeButton(
					R.string.dialog_cancel, null).build();
			break;
		case DIALOG_DRAW_ASK:
			dialog = new DialogBuilder(this).setMessage(
					R.string.chess_opp_want_draw).setPositiveButton(
					R.string.dialog_yes, new DrawAcceptListener(this))
					.setNegativeButton(R.string.dialog_no,
							new DrawRejectListener(this)).build();
			break;
		case DIALOG_RESIGN_CONFIRM:
			dialog = new DialogBuilder(this).setMessage(
					R.string.chess_lose_confirm).setPositiveButton(
					R.string.dialog_yes, new ResignConfirmListener(this))
					.setNegativeButton(R.string.dialog_no, null).build();
			break;
		case DIALOG_DRAW_CONFIRM:
			dialog = new DialogBuilder(this).setMessage(
					R.string.chess_draw_confirm).setPositiveButton(
					R.string.dialog_yes, new DrawConfirmListener(this))
					.setNegativeButton(R.string.dialog_no, null).build();
			break;
		default:
			// Unknown ids are left to the base activity.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The shared session is cleared first, then popups, timer messages, handler registration
		// and the result dialog are torn down.
		gameSession.clear();
		if (inviteMenu != null) {
			inviteMenu.dismiss();
		}
		if (settingMenu != null) {
			settingMenu.dismiss();
		}
		if (emoticonsMenu != null) {
			emoticonsMenu.dismiss();
		}
		// Removing both timer messages keeps queued ticks from running after the screen is gone.
		timerHandler.removeMessages(-2);
		timerHandler.removeMessages(-3);
		// Stops the messages registered in onCreate from reaching messageHandler.
		unregisterHandler();
		if (resultDialog != null) {
			resultDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The piece controls only forward to the board view.
	 */
	public void onDownClicked(View view) {
		board.requestMoveDown();
	}

	public void onDownEndClicked(View view) {
		board.requestDrop();
	}

	public void onEmoticonsClicked(View view) {
		// Built once on first use and reused for later clicks.
		if (emoticonsMenu == null) {
			emoticonsMenu = new ActionPopupWindow(view);
			// Emoticon view
			EmoticonsView emoticons = new EmoticonsView(getBaseContext());
			emoticons.setListener(new EmoticonListener(this));
			emoticonsMenu.addView(emoticons);
		}
		emoticonsMenu.showAbove();
	}

	public void onFeedbackClicked(View view) {
		showDialog(DIALOG_SEND_COMMENT);
	}

	public void onInviteClicked(View view) {
		// Unlike the settings menu, the invite menu is rebuilt on every click.
		inviteMenu = new ActionPopupWindow(view);

		MenuItem2 waitingRoomItem = new MenuItem2();
		waitingRoomItem
				.setTitle(getResources().getString(
						R.string.tien_len_menu_invite_waiting_room));
		waitingRoomItem.setListener(new InviteWaitingRoomListener(this));

		MenuItem2 friendListItem = new MenuItem2();
		friendListItem
				.setTitle(getResources()
						.getString(R.string.tien_len_menu_invite_friend_list));
		friendListItem.setListener(new InviteFriendListener(this));

		MenuItem2 strongestItem = new MenuItem2();
		strongestItem
				.setTitle(getResources().getString(
						R.string.tien_len_menu_invite_strongest_players));
		strongestItem.setListener(new InviteStrongestListener(this));

		inviteMenu.addAction(waitingRoomItem);
		inviteMenu.addAction(friendListItem);
		inviteMenu.addAction(strongestItem);
		inviteMenu.populateActions();
		inviteMenu.showBelow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always consumes the event: it first closes the chat bar; during a running game it
		// asks for confirmation; otherwise it opens the room list and leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatLayout.getVisibility() == View.VISIBLE) {
				// chat is displaying // hide
				chatLayout.setVisibility(View.GONE);
				return true;
			} else {
				if (playing && !finished) {
					showDialog(DIALOG_EXIT_CONFIRM);
				} else {
					openRoomList();
					leaveRoom();
				}
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	public void onLeaveClicked(View view) {
		// Leaving in the middle of a game needs confirmation; otherwise the leave request is sent
		// and the room list opened.
		if (playing && !finished) {
			// Show confirm dialog
			showDialog(DIALOG_EXIT_CONFIRM);
		} else {
			leaveRoom();
			openRoomList();
		}
	}

	public void onLeftClicked(View view) {
		board.moveLeft();
	}

	public void onMatKhauClicked(View view) {
		showDialog(DIALOG_PASSWORD_SETTING);
	}

	public void onMessageClicked(View view) {
		Intent messagesIntent = new Intent(this, MessagesActivity.class);
		startActivity(messagesIntent);
	}

	public void onPlayerClicked(View view) {
		selectedPlayerId = -1;
		selectedPlayerName = "";
		// View 0 is the local seat, so it maps to myIndex; any other view maps to the opponent.
		int idx = view == playerViews[0] ? myIndex : 1 - myIndex;
		selectedPlayerId = ((PlayerState) players.get(idx)).id;
		selectedPlayerName = ((PlayerState) players.get(idx)).name;

		// For another player, the owner's action list is offered only in the lobby and only to the
		// owner. Tapping one's own seat requests one's own details and waits behind a progress
		// indicator.
		if (selectedPlayerId != GlobalConfig.account.id) {
			if (playing && !finished) {
				showDialog(DIALOG_PLAYER_NORMAL);
			} else {
				if (gameSession.count == GlobalConfig.account.id) {
					showDialog(DIALOG_PLAYER_OWNER);
				} else {
					showDialog(DIALOG_PLAYER_NORMAL);
				}
			}
		} else {
			showProgress();
			GameRequests.requestUserDetails(selectedPlayerId);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Text fields are emptied on each showing so earlier input does not carry over.
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_MONEY_SETTING:
			moneyInput.setText("");
			break;
		case DIALOG_PASSWORD_SETTING:
			passwordInput.setText("");
			break;
		case DIALOG_USER_DETAILS:
			userDetailsAvatar = (ImageView) userDetailsView
					.findViewById(R.id.user_details_dialog_avatar);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_username))
					.setText(userInfo.name);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_money))
					.setText(ViewUtils.formatMoney(userInfo.money));
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_level))
					.setText(ViewUtils.formatMoney(userInfo.score));
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_win)).setText(""
					+ userInfo.wins);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_lose)).setText(""
					+ userInfo.losses);
			TextView drawTxt = (TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_draw);
			drawTxt.setText("" + userInfo.draws);
			((View) drawTxt.getParent()).setVisibility(View.VISIBLE);
			((TextView) userDetailsView
					.findViewById(R.id.user_details_dialog_give_up)).setText(""
					+ userInfo.points);
			if (userInfo != null) {
				ViewUtils
						.loadAvatar(this, userInfo.rank, userDetailsAvatar);
			}
			break;
		case DIALOG_SEND_COMMENT: {
			feedbackInput.setText("");
			break;
		}
		case DIALOG_CHAT_INPUT: {
			chatDialogInput.setText("");
			break;
		}
		case DIALOG_WHISPER: {
			StyledDialog styled = (StyledDialog) dialog;
			// The title is rebuilt on each showing because the selected player can change.
			styled.setTitle(getString(R.string.common_send_message_to,
					selectedPlayerName));
			messageInput.setText("");
			break;
		}
		default:
			break;
		}
	}

	public void onReadyClicked(View view) {
		// During a running game the button does nothing; after the result it acts as Continue.
		if (playing) {
			if (finished) {
				this.onContinueClicked(view);
			}

		} else {

			// Send request ready
			if (gameSession.count == GlobalConfig.account.id) {
				// The owner counts the other seated players, skipping self and empty seats (id
				// -1). The start request needs at least one ready and none unready: one ready
				// opponent gives readys 1 and notReadys 0. It also needs the bet to be no larger
				// than the balance.
				int readys = 0;
				int notReadys = 0;
				for (PlayerState player : (ArrayList<PlayerState>) players) {
					if (player.id == GlobalConfig.account.id
							|| player.id == -1) {
						continue;
					}
					if (player.active) {
						readys++;
					} else {
						notReadys++;
					}
				}
				if (readys != 0 && notReadys <= 0) {
					if (gameSession.timestamp > GlobalConfig.account.getMoney()) {
						Toast.makeText(getBaseContext(),
								R.string.tien_len_msg_not_enough_money,
								Toast.LENGTH_SHORT).show();
					} else {
						showProgress();
						GameRequests.startGame(gameSession.state,
								gameSession.type);
					}
				} else {
					Toast.makeText(getBaseContext(),
							R.string.tien_len_msg_unready, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// A non-owner toggles their own flag. The balance is checked only when becoming
				// ready, so unreadying always goes through.
				boolean ready = !((PlayerState) players.get(myIndex)).active;
				if (ready && GlobalConfig.account.getMoney() < gameSession.timestamp) {
					Toast.makeText(getBaseContext(),
							R.string.tien_len_msg_not_enough_money,
							Toast.LENGTH_SHORT).show();
				} else {
					showProgress();
					GameRequests.setReady(gameSession.state,
							gameSession.type, ready);
				}
			}
		}
	}

	public void onRightClicked(View view) {
		board.moveRight();
	}

	public void onRotateClicked(View view) {
		board.requestRotate();
	}

	public void onSendChatClicked(View view) {
		sendChat();
	}

	public void onSettingClicked(View view) {
		// Built once on first use and reused for later clicks.
		if (settingMenu == null) {
			settingMenu = new ActionPopupWindow(view);

			MenuItem2 moneyItem = new MenuItem2();
			moneyItem
					.setTitle(getResources().getString(
							R.string.tien_len_menu_setting_money));
			moneyItem.setListener(new SettingMoneyMenuListener(this));

			MenuItem2 passwordItem = new MenuItem2();
			passwordItem
					.setTitle(getResources().getString(
							R.string.tien_len_menu_setting_pass));
			passwordItem.setListener(new SettingPasswordMenuListener(this));

			settingMenu.addAction(moneyItem);
			settingMenu.addAction(passwordItem);
			settingMenu.populateActions();
		}
		settingMenu.showBelow();
	}

	public void onSettingMoneyClicked(View view) {
		showDialog(DIALOG_MONEY_SETTING);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch on the board area hides the chat bar; returning false lets the touch reach its
		// normal handling.
		switch (view.getId()) {
		case R.id.co_tuong_board_cards: {
			if (chatLayout.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.co_tuong_board: {

			if (chatLayout.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
			}
			break;
		}
		default: {
			break;

		}
		}
		return false;
	}

	/**
	 * Asks for confirmation before the draw offer is sent.
	 */
	public void onXinHoaClicked(View view) {
		showDialog(DIALOG_DRAW_CONFIRM);
	}

	/**
	 * Asks for confirmation before resigning.
	 */
	public void onXinThuaClicked(View view) {
		showDialog(DIALOG_RESIGN_CONFIRM);
	}

}
