/*
 * Runs the two-seat caro table screen. onCreate reads the player list and owner id from the shared
 * session singleton, binds the local player to the first seat view and the other seat to the
 * second, and registers messageHandler for a set of server command ids. Server events arrive
 * through the public on... callbacks, most of which first match the event's table pair against
 * session.state and session.type, then update players, seat views, timers and the menu mode. User
 * actions go out through GameRequests. refreshButtons, refreshOpponentView and refreshPlayerSides
 * redraw the controls from isPlaying, isPaused, the owner id in session.count and each player's
 * active flag.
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
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.BoardCell;
import vn.me.iwin.model.Event;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.CaroOnBoardView;
import vn.me.iwin.ui.views.CaroTimerView;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.MenuTerisView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.ui.views.ZoomView;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

/**
 * Implements OnTouchListener only so that a touch on the board container hides the chat bar;
 * onCreate attaches this listener to the co_tuong_board view.
 */
public class CaroBoardActivity extends IWinActivity implements View.OnTouchListener {

    /**
     * Ids passed to showDialog. Android builds each dialog once in onCreateDialog and calls
     * onPrepareDialog before every showing, which is where the inputs are reset.
     */
    private static final int DIALOG_SETTING_MONEY = 1;
    private static final int DIALOG_SETTING_TIME = 2;
    private static final int DIALOG_SETTING_PASSWORD = 3;
    private static final int DIALOG_USER_DETAILS = 4;
    private static final int DIALOG_EXIT = 5;
    private static final int DIALOG_FEEDBACK = 6;
    private static final int DIALOG_CHAT = 7;
    private static final int DIALOG_SELECT_ACTION_ON_SELF = 9;
    private static final int DIALOG_SELECT_ACTION_ON_OWNER = 10;
    private static final int DIALOG_REPLY = 11;
    private static final int DIALOG_CHESS_CONFIRM_DRAW = 12;
    private static final int DIALOG_CHESS_CONFIRM_LOSE = 13;
    private static final int DIALOG_CHESS_CONFIRM_DRAW_2 = 14;
    
    CaroOnBoardView board;
    private MenuTerisView menuBar;
    /**
     * Slot 0 always shows the local player and slot 1 the other seat, whatever their positions in
     * players; each viewIndex expression below maps a player id onto one of these two slots.
     */
    private PlayerOnBoardView[] playerViews;
    /**
     * Starts empty; showChatMessage looks up and sizes each bubble view the first time that slot
     * receives a message.
     */
    private ChatMessageView[] chatMessageViews;
    private TextView betMoneyView;
    /**
     * Labels beside each seat. refreshButtons clears them and then writes the short ready text;
     * onStartBattle clears them again once play begins.
     */
    private TextView timeView0;
    private TextView timeView2;
    private ImageView icon0;
    private ImageView icon2;
    
    Button readyButton;
    LinearLayout chatLayout;
    EditText chatInput;
    
    ZoomView zoomControl;
    
    /**
     * Turn countdown views. updateTimer shows only the one for the side on turn, and
     * refreshButtons hides both outside a running game.
     */
    CaroTimerView timer0;
    CaroTimerView timer2;
    

    /**
     * Inputs captured inside onCreateDialog. They stay null until their dialog is first created,
     * and onPrepareDialog writes to them without a null check.
     */
    EditText passwordInput;
    EditText moneyInput;
    private ImageView userDetailsAvatar;
    private View userDetailsView;
    EditText feedbackInput;
    EditText chatDialogInput;
    EditText replyInput;

    /**
     * Copied from the launching intent and passed back unchanged by openRoomList, so the room list
     * reopens on the same room.
     */
    private byte roomId;
    private byte roomLevel;
    private String roomName;

    /**
     * Replaced with "DEFAULT" in onCreate when the intent has no action, so openRoomList's
     * non-empty check passes after creation.
     */
    private String action;
    /**
     * The same list object as session.items, holding one PlayerState per seat. It is indexed with
     * myIndex and 1 - myIndex, so the code expects exactly two seats.
     */
    private ArrayList players;
    /**
     * Read field by field in onPrepareDialog for the user-details dialog, so it must be non-null
     * before that dialog is shown.
     */
    UserDetails profile;
    

    private InputMethodManager inputMethodManager;
    private int screenWidth;
    
    /**
     * isPlaying becomes true at battle start and false only in onContinueClicked, while stopGame
     * sets isPaused. A finished game is therefore isPlaying && isPaused until the player
     * continues.
     */
    boolean isPlaying;
    boolean isPaused;
    
    /**
     * Seat of the local account in players, found in onCreate; it stays -1 if the account is not
     * in the list.
     */
    private int myIndex = -1;
    
    /**
     * turnTimeMillis comes from the battle start and is zeroed by stopGame; updateTimer derives
     * secondsLeft from it.
     */
    int secondsLeft;
    long turnTimeMillis;
    
    CaroBoardController boardController;
    /**
     * Written fully qualified because the imported Session type is used for chat messages; this
     * one is the shared singleton holding the table's state, type, owner id and bet.
     */
    vn.me.iwin.cache.Session session;

    /**
     * Kept so onDestroy can dismiss any popup still showing. settingMenu and emoticonsMenu are
     * built once; inviteMenu is rebuilt on every click.
     */
    ActionPopupWindow inviteMenu;
    ActionPopupWindow settingMenu;
    ActionPopupWindow emoticonsMenu;
    
    /**
     * Receives the registered server commands and the -2 tick that updateTimer posts to itself.
     */
    Handler messageHandler = new CaroBoardHandler(this);
    
    /**
     * Static helper that takes the activity explicitly. Empty, non-numeric, negative or
     * out-of-int-range input is dropped silently. An amount above the balance shows a toast
     * quoting the balance: 5000 against a balance of 3000 is refused, while anything from 0 up to
     * 3000 is sent.
     */
    static void applyBetMoney(CaroBoardActivity activity, String value) {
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
                GameRequests.setBetMoney(activity.session.state, activity.session.type, money);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caro_board_layout);
        
        board = (CaroOnBoardView) findViewById(R.id.tetris_on_board_view);
        menuBar = (MenuTerisView) findViewById(R.id.menubar);
        playerViews = new PlayerOnBoardView[]
            {(PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_0),
             (PlayerOnBoardView) findViewById(R.id.co_tuong_board_player_2)};
        // Left empty; showChatMessage fills each slot lazily.
        chatMessageViews = new ChatMessageView[2];
        betMoneyView = (TextView) findViewById(R.id.co_tuong_board_bet_money);
        timeView2 = (TextView) findViewById(R.id.co_tuong_board_player_time_2);
        timeView0 = (TextView) findViewById(R.id.co_tuong_board_player_time_0);

        readyButton = (Button) findViewById(R.id.btnready);
        zoomControl = (ZoomView) findViewById(R.id.zoomControl);
        timer2 = (CaroTimerView) findViewById(R.id.caro_timer_2);
        timer0 = (CaroTimerView) findViewById(R.id.caro_timer_0);
        icon2 = (ImageView) findViewById(R.id.caro_icon_2);
        icon0 = (ImageView) findViewById(R.id.caro_icon_0);
        // Piece icons stay hidden until onStartBattle gives them the board's bitmaps.
        icon2.setVisibility(View.GONE);
        icon0.setVisibility(View.GONE);
        
        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        // Touches anywhere on the board container close the chat bar through onTouch.
        findViewById(R.id.co_tuong_board).setOnTouchListener(this);
        chatInput = (EditText) findViewById(R.id.txtChat);
        chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // server command ids this screen listens to
        registerHandler(new int[] {12, 14, 16, 9, 11, 20, 21, 22, 54, 34, 10, 19, 32, 23, 24, 25, 26, 27, 37},
                messageHandler);

        session = vn.me.iwin.cache.Session.getInstance();
        boolean initRoomSuccess;
        // Room setup proceeds only when GlobalConfig.mode is 1 and the session already holds
        // players. Any other case finishes the activity.
        if (GlobalConfig.mode != 1) {
            initRoomSuccess = false;
        } else if (session.items != null && session.items.size() != 0) {
            board.setVisibility(View.VISIBLE);
            // Must be set before any chat message arrives, because showChatMessage caps bubble
            // width at a quarter of this value.
            screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            board.setMoveListener(new BoardMoveListener(this));
            boardController = new CaroBoardController(this, board);
            players = session.items;
            int playerCount = players.size();
            
            // Finds the local seat. With two seats, 1 - myIndex names the other one: myIndex 1
            // gives opponent index 0.
            for (int i = 0; i < playerCount; i++) {
                PlayerState pl = (PlayerState) players.get(i);
                if (pl.id == GlobalConfig.account.id) {
                    myIndex = i;
                    playerViews[0].setPlayer(pl);
                    playerViews[0].setVisibility(View.VISIBLE);
                    break;
                }
            }
            PlayerState opp = (PlayerState) players.get(1 - myIndex);
            // An id of 0 or below marks an empty seat, so the opponent view is hidden rather than
            // bound.
            if (opp.id > 0) {
                playerViews[1].setPlayer(opp);
                playerViews[1].setVisibility(View.VISIBLE);
            } else {
                playerViews[1].setVisibility(View.INVISIBLE);
            }
            int ownerId = session.count;
            session.count = ownerId;
            // Flags the owner's entry as active. This matches refreshButtons, which always labels
            // the owner's seat as ready.
            for (Iterator playIter = players.iterator(); playIter.hasNext(); ) {
                PlayerState p = (PlayerState) playIter.next();
                if (p.id == ownerId) {
                    p.active = true;
                    break;
                }
            }
            
            // session.count holds the owner's id here and everywhere below, so ownership is always
            // a comparison with the account id.
            boolean isOwner = session.count == GlobalConfig.account.id;
            menuBar.setOwner(isOwner);
            // These refreshes read players, myIndex and session.count, so they must follow the
            // assignments above.
            refreshPlayerSides();
            refreshBetMoney();
            refreshButtons();
            
            menuBar.setPlayerCount(ListUtils.countPlayers(players));
            menuBar.setMode(2);
            initRoomSuccess = true;
        } else {
            initRoomSuccess = false;
        }
        // finish() only schedules teardown, so the rest of onCreate still runs and the intent
        // extras are read anyway.
        if (!initRoomSuccess) {
            finish();
        }

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            roomId = extra.getByte("extra_room_id");
            roomLevel = extra.getByte("extra_room_level");
            roomName = extra.getString("extra_room_name");
        }
        action = getIntent().getAction();
        if (TextUtils.isEmpty(action)) {
            action = "DEFAULT";
        }
    }
    
    /**
     * Builds each dialog once per id. The inputs captured here are cleared in onPrepareDialog
     * before each showing, and unknown ids fall back to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        
        switch (id) {
            case DIALOG_SETTING_MONEY: {
                View view = inflater.inflate(R.layout.dialog_input_value, null);
                TextView textView = (TextView) view.findViewById(R.id.dlg_input_title);
                moneyInput = (EditText) view.findViewById(R.id.dlg_input_value);
                textView.setText(R.string.tien_len_setting_money_title);
                // Numeric input with a Done key; MoneyEditorActionListener handles the editor
                // action and MoneyOkListener handles the OK button.
                moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                moneyInput.setOnEditorActionListener(new MoneyEditorActionListener(this));
                dialog = new DialogBuilder(this)
                        .setCustomView(view)
                        .setPositiveButton(R.string.dialog_ok, new MoneyOkListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .build();
                break;
            }
            case DIALOG_SETTING_TIME: {
                // A checked item of -1 means no time option is preselected.
                dialog = new DialogBuilder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.tien_len_menu_setting_time)
                    .setSingleChoiceItems(R.array.setting_time, -1, new TimeChoiceListener(this))
                    .build();
                break;
            }
            case DIALOG_SETTING_PASSWORD: {
                View view = inflater.inflate(R.layout.dialog_input_value, null);
                TextView textView = (TextView) view.findViewById(R.id.dlg_input_title);
                textView.setText(R.string.tien_len_setting_pass_title);
                passwordInput = (EditText) view.findViewById(R.id.dlg_input_value);
                // The password variation masks the typed characters.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                dialog = new DialogBuilder(this)
                    .setCustomView(view)
                    .setPositiveButton(R.string.dialog_ok, new PasswordOkListener(this))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .build();
                break;
            }
            case DIALOG_USER_DETAILS:
                userDetailsView = inflater.inflate(R.layout.user_details_dialog_layout, null);
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.user_details_dialog_title)
                    .setCustomView(userDetailsView)
                    .setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
                    .build();
                break;
            case DIALOG_EXIT:
                dialog = new DialogBuilder(this)
                    .setMessage(R.string.tien_len_msg_do_you_want_exit)
                    .setPositiveButton(R.string.dialog_ok, new ExitOkListener(this))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .build();
                break;
            case DIALOG_FEEDBACK: {
                View view = inflater.inflate(R.layout.dialog_text_entry, null);
                feedbackInput = (EditText) view.findViewById(R.id.dialog_text_input);
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.dialog_title_send_comment_to_admin)
                    .setCustomView(view)
                    .setPositiveButton(R.string.dialog_ok, new FeedbackOkListener(this))
                    .build();
                break;
            }
            case DIALOG_CHAT: {
                View view = inflater.inflate(R.layout.dialog_text_entry, null);
                chatDialogInput = (EditText) view.findViewById(R.id.dialog_text_input);
                chatDialogInput.setOnEditorActionListener(new ChatDialogEditorActionListener(this));
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.dialog_title_chat_input)
                    .setCustomView(view)
                    .setPositiveButton(R.string.dialog_ok, new ChatDialogOkListener(this))
                    .build();
                break;
            }
            case DIALOG_SELECT_ACTION_ON_SELF: {
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.dialog_title_choose_action)
                    .setItems(R.array.actions_on_player_normal, new PlayerActionListener(this))
                    .build();
                break;
            }
            case DIALOG_SELECT_ACTION_ON_OWNER: {
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.dialog_title_choose_action)
                    .setItems(R.array.actions_on_player_owner, new OwnerActionListener(this))
                    .build();
                break;
            }
            case DIALOG_REPLY: {
                View view = inflater.inflate(R.layout.dialog_input_value, null);
                TextView title = (TextView) view.findViewById(R.id.dlg_input_title);
                title.setVisibility(View.GONE);
                replyInput = (EditText) view.findViewById(R.id.dlg_input_value);
                replyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Replies are limited to 40 characters.
                replyInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(40)
                });
                replyInput.setOnEditorActionListener(new ReplyEditorActionListener(this));
                dialog = new DialogBuilder(this)
                    .setTitle(R.string.dialog_title_choose_action)
                    .setCustomView(view)
                    .setPositiveButton(R.string.dialog_ok, new ReplyOkListener(this))
                    .setPositiveDismisses(false)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .build();
                break;
            }
            case DIALOG_CHESS_CONFIRM_DRAW: {
                // Shown from onDrawRequested when the other player offers a draw; yes and no go to
                // separate listeners.
                dialog = new DialogBuilder(this)
                    .setMessage(R.string.chess_opp_want_draw)
                    .setPositiveButton(R.string.dialog_yes, new AcceptDrawListener(this))
                    .setNegativeButton(R.string.dialog_no, new DeclineDrawListener(this))
                    .build();
                break;
            }
            case DIALOG_CHESS_CONFIRM_LOSE: {
                // Confirmation opened by onXinThuaClicked before the resign request.
                dialog = new DialogBuilder(this)
                    .setMessage(R.string.chess_lose_confirm)
                    .setPositiveButton(R.string.dialog_yes, new ResignListener(this))
                    .setNegativeButton(R.string.dialog_no, null)
                    .build();
                break;
            }
            case DIALOG_CHESS_CONFIRM_DRAW_2: {
                // Confirmation opened by onXinHoaClicked before the draw request.
                dialog = new DialogBuilder(this)
                    .setMessage(R.string.chess_draw_confirm)
                    .setPositiveButton(R.string.dialog_yes, new RequestDrawListener(this))
                    .setNegativeButton(R.string.dialog_no, null)
                    .build();
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        // Calls clear on the shared session singleton, so it no longer describes this table once
        // the screen is destroyed.
        session.clear();
        if (inviteMenu != null) {
            inviteMenu.dismiss();
        }
        if (settingMenu != null) {
            settingMenu.dismiss();
        }
        if (emoticonsMenu != null) {
            emoticonsMenu.dismiss();
        }
        // Removes pending ticks and unregisters the handler before super.onDestroy, so no queued
        // or incoming message reaches the destroyed activity.
        messageHandler.removeMessages(-2);
        unregisterHandler();
        
        // The result dialog is dismissed here in case the screen closes while it is still open.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }
    
    public void onEmoticonsClicked(View v) {
        // The emoticon popup is built on first use and reused afterwards.
        if (emoticonsMenu == null) {
            emoticonsMenu = new ActionPopupWindow(v);
            
            EmoticonsView emoView = new EmoticonsView(getBaseContext());
            emoView.setListener(new EmoticonSelectListener(this));
            emoticonsMenu.addView(emoView);
        }
        emoticonsMenu.showAbove();
    }
    
    public void onFeedbackClicked(View v) {
        showDialog(DIALOG_FEEDBACK);
    }
    
    public void onInviteClicked(View v) {
        // Unlike onSettingClicked, this builds a fresh popup with three items on every click and
        // replaces the previous reference.
        inviteMenu = new ActionPopupWindow(v);
        MenuItem2 item1 = new MenuItem2();
        item1.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
        item1.setListener(new InviteWaitingRoomItemListener(this));

        MenuItem2 item2 = new MenuItem2();
        item2.setTitle(getResources().getString (R.string.tien_len_menu_invite_friend_list));
        item2.setListener(new InviteFriendItemListener(this));
        MenuItem2 item3 = new MenuItem2();
        item3.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
        item3.setListener(new InviteStrongestItemListener(this));
        
        inviteMenu.addAction(item1);
        inviteMenu.addAction(item2);
        inviteMenu.addAction(item3);
        inviteMenu.populateActions();
        inviteMenu.showBelow();
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open chat bar. Otherwise it asks for confirmation while a game runs
        // unpaused, and between games it opens the room list and leaves. Returning true consumes
        // the key in every branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatLayout.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
            } else {
                if (isPlaying && !isPaused) {
                    showDialog(DIALOG_EXIT);
                } else {
                    openRoomList();
                    leaveRoom();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    public void onLeaveClicked(View v) {
        // Same rule as the back key: a running, unpaused game needs the exit confirmation first.
        if (isPlaying && !isPaused) {
            showDialog(DIALOG_EXIT);
        } else {
            leaveRoom();
            openRoomList();
        }
    }
    
    public void onMatKhauClicked(View v) {
        showDialog(DIALOG_SETTING_PASSWORD);
    }
    
    public void onMessageClicked(View v) {
        startActivity (new Intent(this, MessagesActivity.class));
    }
    
    /**
     * Sends non-empty chat text, shows the player's own copy in their bubble, then clears and
     * hides the bar and keyboard. Empty input only shows a toast; whitespace-only text counts as
     * non-empty and is sent.
     */
    final void sendChat() {
        String content = chatInput.getText().toString();
        if (content.length() > 0) {
            GameRequests.sendChat(session.state, session.type, chatInput.getText().toString());
            // A model Session serves as the chat message. Its senderId decides which bubble shows
            // it.
            Session chat = new Session();
            chat.senderId = GlobalConfig.account.id;
            chat.content = content;
            showChatMessage(chat);
            chatInput.setText(""); 
            chatLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_msg_chat_content_invalid,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Set by onPlayerClicked and read by sendReply, which refuses -1, any non-positive id and the
     * account's own id.
     */
    int selectedUserId = -1;
    private String selectedUserName = "";
    
    /**
     * Maps the tapped view to a list index through myIndex. Tapping another seat opens the owner
     * action list only when the account owns the table and no game is running; otherwise it opens
     * the normal list. Tapping oneself shows progress and requests one's own details. An empty
     * seat yields id -1, which sendReply later refuses.
     */
    public void onPlayerClicked(View v) {
        selectedUserId = -1;
        selectedUserName = "";
        int selectedIndex = -1;
        if (v == playerViews[0]) {
            selectedIndex = myIndex;
        } else {
            selectedIndex = 1 - myIndex;
        }
        
        selectedUserId = ((PlayerState) players.get(selectedIndex)).id;
        selectedUserName = ((PlayerState) players.get(selectedIndex)).name;
        if (selectedUserId != GlobalConfig.account.id) {
            if (isPlaying && !isPaused) {
                showDialog(DIALOG_SELECT_ACTION_ON_SELF);
            } else {
                if (session.count == GlobalConfig.account.id) {
                    showDialog(DIALOG_SELECT_ACTION_ON_OWNER);
                } else {
                    showDialog(DIALOG_SELECT_ACTION_ON_SELF);
                }
            }
        } else {
            showProgress();
            GameRequests.requestUserDetails(selectedUserId);
        }
    }
    
    /**
     * Held so onDestroy can dismiss the game-result dialog if it is still showing.
     */
    private StyledDialog resultDialog = null;
    
    /**
     * Runs before every showing, so the text fields start empty each time and the reply title
     * names whichever user is currently selected.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIALOG_SETTING_MONEY:
                moneyInput.setText("");
                break;
            case DIALOG_SETTING_PASSWORD:
                passwordInput.setText("");
                break;
            case DIALOG_FEEDBACK:
                feedbackInput.setText("");
                break;
            case DIALOG_CHAT:
                chatDialogInput.setText("");
                break;
            case DIALOG_REPLY:
                StyledDialog replyDialog = (StyledDialog) dialog;
                // The title comes from selectedUserName, which onPlayerClicked sets just before
                // the dialog opens.
                replyDialog.setTitle(getString(R.string.common_send_message_to, selectedUserName));
                replyInput.setText("");
                break;
            case DIALOG_USER_DETAILS: {
                // Refills the details view from profile each time the dialog opens, so repeated
                // requests show the latest data.
                userDetailsAvatar = (ImageView) userDetailsView.findViewById(R.id.user_details_dialog_avatar);
                TextView usernameView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_username);
                usernameView.setText(profile.name);
                TextView moneyView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_money);
                moneyView.setText(ViewUtils.formatMoney(profile.money));
                TextView levelView = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_level);
                levelView.setText(ViewUtils.formatMoney(profile.score));
                TextView win = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_win);
                win.setText("" + profile.wins);
                TextView lose = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_lose);
                lose.setText("" + profile.losses);
                TextView draw = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_draw);
                draw.setText("" + profile.draws);
                ((View) draw.getParent()).setVisibility(View.VISIBLE);
                TextView giveUp = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_give_up);
                giveUp.setText("" + profile.points);
                if (profile != null) {
                    ViewUtils.loadAvatar(this, profile.rank, userDetailsAvatar);
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Three cases. During a game the button acts only when paused, where it continues. The owner
     * can start only when at least one other seated player is ready, none is unready, and the
     * owner's balance covers the bet held in session.timestamp. A non-owner toggles their own
     * ready flag.
     */
    public void onReadyClicked(View v) {
        if (isPlaying) {
            if (isPaused) {
                onContinueClicked(v);
            }
        } else if (session.count == GlobalConfig.account.id) {
            int unreadyCount = 0;
            int readyCount = 0;
            Iterator iter = players.iterator();
            for (PlayerState client; iter.hasNext();) {
                client = (PlayerState) iter.next();
                if (client.id == GlobalConfig.account.id) {
                    continue;
                }
                // Empty seats (id -1) are skipped, so they count as neither ready nor unready.
                if (client.id == -1) {
                    continue;
                }
                if (client.active) {
                    readyCount += 1;
                } else {
                    unreadyCount +=1;
                }
            }
            
            // One ready opponent gives readyCount 1 and unreadyCount 0, which passes. An empty
            // table gives 0 and 0, which fails with the unready toast.
            if (readyCount != 0 && unreadyCount <= 0) {
                if (session.timestamp > GlobalConfig.account.getMoney()) {
                    String text = getResources().getString(R.string.tien_len_msg_not_enough_money);
                    Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    GameRequests.startGame(session.state, session.type);
                }
            } else {
                String text = getResources().getString(R.string.tien_len_msg_unready);
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
            }
        } else {
            // ready is the inverse of the current flag, so the request toggles it. The local flag
            // is not changed here; onPlayerReady updates it. Only becoming ready checks the
            // balance: with a bet of 1000 and a balance of 800, readying is refused but
            // un-readying is still sent.
            boolean ready = !((PlayerState) players.get(myIndex)).active;
            if (ready && GlobalConfig.account.getMoney() < session.timestamp) {
                String text = getResources().getString(R.string.tien_len_msg_not_enough_money);
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                GameRequests.setReady(session.state, session.type, ready);
            }
        }
    }
    
    public void onSendChatClicked(View v) {
        sendChat();
    }
    
    public void onSettingClicked(View v) {
        // The setting menu and its three items are built once and reused on later clicks.
        if (settingMenu == null) {
            settingMenu = new ActionPopupWindow(v);
            MenuItem2 item1 = new MenuItem2();
            item1.setTitle(getResources().getString(R.string.tien_len_menu_setting_money));
            item1.setListener(new SettingMoneyItemListener(this));
    
            MenuItem2 item2 = new MenuItem2();
            item2.setTitle(getResources().getString (R.string.tien_len_menu_setting_time));
            item2.setListener(new SettingTimeItemListener(this));
            MenuItem2 item3 = new MenuItem2();
            item3.setTitle(getResources().getString (R.string.tien_len_menu_setting_pass));
            item3.setListener(new SettingPassItemListener(this));
            
            settingMenu.addAction(item1);
            settingMenu.addAction(item2);
            settingMenu.addAction(item3);
            
            settingMenu.populateActions();
        }
        
        settingMenu.showBelow();
    }
    
    public void onSettingMoneyClicked(View v) {
        showDialog(DIALOG_SETTING_MONEY);
    }
    
    public void onSettingTimeClicked(View v) {
        showDialog(DIALOG_SETTING_TIME);
    }
    
    /**
     * Leaves the finished-game state. Clearing isPlaying makes refreshButtons show the start or
     * ready label again, the board is wiped, and the menu returns to mode 2.
     */
    public void onContinueClicked (View v) {
        isPlaying = false;
        refreshPlayerSides();
        refreshOpponentView();
        refreshButtons();
        
        board.clearBoard();
        menuBar.setMode(2);
    }
    
    public void onZoomInClicked(View v) {
        // When zoomIn returns false only the zoom-in control is disabled; any successful zoom
        // re-enables both.
        if (board.zoomIn() == false) {
            zoomControl.showZoomInDisabled();
        } else {
            zoomControl.showBothEnabled();
        }
    }
    
    public void onZoomOutClicked(View v) {
        // Mirror of the zoom-in case: a false return disables only the zoom-out control.
        if (board.zoomOut() == false) {
            zoomControl.showZoomOutDisabled();
        } else {
            zoomControl.showBothEnabled();
        }
    }
    
    public void onChatClicked(View v) {
        // Forces the soft keyboard open and focuses the input. The bar closes again on back, on a
        // board touch or after sending.
        chatLayout.setVisibility(View.VISIBLE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        chatInput.requestFocus();
    }
    
    public void onXinHoaClicked(View v) {
        showDialog(DIALOG_CHESS_CONFIRM_DRAW_2);
    }
    
    public void onXinThuaClicked(View v) {
        showDialog(DIALOG_CHESS_CONFIRM_LOSE);
    }
    
    /**
     * Returns false so the touch continues to the view's own handling. onCreate registers only the
     * board container, so the cards case runs only if this listener is attached to that view as
     * well.
     */
    @Override
    public boolean onTouch (View v, MotionEvent e) {
        switch(v.getId()) {
            case R.id.co_tuong_board_cards:
                if (chatLayout.getVisibility() == View.VISIBLE) {
                    chatLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.co_tuong_board:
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
     * Resets the active flag on every entry, including the owner's and empty seats.
     */
    private void clearReadyFlags() {
        Iterator iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState client = (PlayerState) iter.next();
            client.active = false;
        }
    }
    
    /**
     * Ends play without leaving the playing state. isPaused marks the game over, the pending tick
     * is cancelled, turn data is reset, board input is disabled and any progress is hidden.
     * isPlaying stays true, so refreshButtons offers continue.
     */
    private void stopGame() {
        isPaused = true;
        turnSide = -1;
        turnTimeMillis = 0;
        messageHandler.removeMessages(-2);
        board.setInputEnabled(false);
        hideProgress();
    }
    
    /**
     * Converts turnTimeMillis from milliseconds to whole seconds, for example 30500 ms gives 30. It
     * re-arms a one-second tick (-2) only while seconds remain and the game runs unpaused.
     * Removing first keeps at most one tick pending.
     */
    private void updateTimer() {
        long nextTime = 1000;
        secondsLeft = (int) (turnTimeMillis / nextTime);
        messageHandler.removeMessages(-2);
        // A finished game, or less than one full second left, leaves no tick queued: 800 ms gives
        // 0 seconds and the countdown stops.
        if (secondsLeft > 0 && isPlaying && !isPaused) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(-2), nextTime);
            
            // turnSide holds a player id, so timer0 is the local player's clock and timer2 the
            // other side's.
            if (turnSide == GlobalConfig.account.id) {
                timer0.setVisibility(View.VISIBLE);
                timer2.setVisibility(View.INVISIBLE);
            } else {
                timer0.setVisibility(View.INVISIBLE);
                timer2.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Id of the player on turn, -1 when no game runs; set at battle start and on each move.
     */
    int turnSide = -1;
    byte readyAction = 1;
    
    /**
     * Ends the game for this table and clears every ready flag, so all players must ready again.
     */
    public final void onGameStopped(byte state, byte type) {
        if (session.state == state && session.type == type) {
            stopGame();
            clearReadyFlags();
        }
    }
    
    public final void onKicked(byte state, byte type, int userId) {
        // Reacts only when the kicked id is the local account. finish() runs first, but
        // openRoomList still starts the list because finish only schedules teardown.
        if (session.state == state && session.type == type && userId == GlobalConfig.account.id) {
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT).show();
            finish();
            openRoomList();
        }
    }
    
    /**
     * Chat for other tables is ignored; matching messages go to the bubble chosen by sender id.
     */
    public final void onChatReceived(byte state, byte type, Session message) {
        if (session.state == state && session.type == type) {
            showChatMessage(message);
        }
    }
    
    /**
     * No board filter is applied here. ownerId becomes the new owner.
     */
    public final void onPlayerLeft(int playerId, int ownerId) {
        session.count = ownerId;
        // Blanks the leaving player's entry in place instead of removing it, keeping two seats so
        // the myIndex arithmetic still holds. Id -1 marks the seat empty for refreshOpponentView
        // and onReadyClicked.
        for (PlayerState client : (ArrayList<PlayerState>) players) {
            if (client.id != playerId) {
                continue;
            }
            client.id = -1;
            client.setName("");
            client.setLevel(0);
            client.active = false;
            client.tier = 3;
            break;
        }
        // A departure resets everyone's ready state, hides the other-seat view and cancels any
        // pending tick.
        clearReadyFlags();
        playerViews[1].setVisibility(View.INVISIBLE);
        messageHandler.removeMessages(-2);
        
        refreshPlayerSides();
        refreshOpponentView();
        refreshButtons();
        
        // Only promotes the local player to owner; the menu's owner state is never set back to
        // false here.
        if (ownerId == GlobalConfig.account.id) {
            menuBar.setOwner(true);
        }
        // Modes 3 and 4, set by onStartBattle and onGameResult, are left alone with only the count
        // updated; any other mode returns to 2.
        if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
            menuBar.setPlayerCount(ListUtils.countPlayers(players));
            menuBar.setMode(2);
        } else {
            menuBar.setPlayerCount(ListUtils.countPlayers(players));
        }
        
        hideProgress();
    }
    
    /**
     * session.timestamp holds the bet. A change clears all ready flags, so players must ready
     * again at the new stake.
     */
    public final void onBetMoneyChanged(int state, int type, int money) {
        if (session.state == state && session.type == type) {
            session.timestamp = money;
            clearReadyFlags();
            refreshOpponentView();
            refreshBetMoney();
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
     * Stores the newcomer at the given seat index, not ready, and always shows them in the second
     * view slot.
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
     * Updates the matching entry's flag. name stays null when no entry matches, and the owner's id
     * is excluded, so neither case touches the views.
     */
    public final void onPlayerReady(int playerId, boolean ready) {
        String name = null;
        Iterator iter = players.iterator();
        while (iter.hasNext()) {
            PlayerState client = (PlayerState) iter.next();
            if (client.id == playerId) {
                client.active = ready;
                name = client.name;
                break;
            }
        }
        
        if (playerId != session.count && name != null) {
            int viewIndex = playerId == GlobalConfig.account.id ? 0 : 1;
            playerViews[viewIndex].setReady(ready);
            
            // Another player becoming ready posts a ready line in their bubble. For the local
            // player, readying sets menu mode 1, and un-readying returns to mode 2 unless mode 3
            // or 4 is active.
            if (playerId != GlobalConfig.account.id) {
                if (ready) {
                    Session chat = new Session();
                    chat.senderId = playerId;
                    chat.content = getString(R.string.common_readyed);
                    showChatMessage(chat);
                }
            } else if (ready) {
                menuBar.setMode(1);
            } else if (menuBar.getMode() != 3 && menuBar.getMode() != 4) {
                menuBar.setPlayerCount(ListUtils.countPlayers(players));
                menuBar.setMode(2);
            } else {
                menuBar.setPlayerCount(ListUtils.countPlayers(players));
            }
            refreshButtons();
        }
    }
    
    public final void sendReply(String message) {
        // Refuses an unset or empty-seat selection and the account's own id before checking the
        // text. Empty text sends nothing.
        if (selectedUserId <= 0 || selectedUserId == GlobalConfig.account.id) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            GameRequests.sendMessage(selectedUserId, message);
            dismissDialog(DIALOG_REPLY);
            Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Applies each result entry. For the local account, money and level change both on
     * GlobalConfig.account and on its seat entry. Levels never drop below 0: level 5 with time -8
     * becomes 0. score.value is score.time as an integer percentage of player.stats.pageSize, so
     * 15 of 300 gives 5.
     */
    public final void onGameResult(ArrayList results) {
        int size = results.size();
        String[] myTexts = new String[4];
        String[] opponentTexts = new String[4];
        for (int i = 0; i < size; i++) {
            Event score = (Event) results.get(i);
            if (score.id == GlobalConfig.account.id) {
                GlobalConfig.account.addMoney(score.source);
                int exp = GlobalConfig.account.getLevel() + score.time;
                if (exp < 0) {
                    exp = 0;
                }
                GlobalConfig.account.setLevel(exp);
            }
            for (PlayerState player : (ArrayList<PlayerState>) players) {
                if (score.id == player.id) {
                    // Name and rank are copied into the score so buildResultTexts and the dialog
                    // can use them.
                    score.text = player.name;
                    score.flags = player.rank;
                    score.value = score.time * 100 / player.stats.pageSize;
                    int exp = player.getLevel() + score.time;
                    if (exp < 0) {
                        exp = 0;
                    }
                    player.setLevel(exp);
                    player.addMoney(score.source);
                    int viewIndex = player.id == GlobalConfig.account.id ? 0 : 1;
                    playerViews[viewIndex].setTimeText(player.moneyText);
                    playerViews[viewIndex].showLevel(player.getLevel());
                    // The local entry fills myTexts and skips the opponent assignment; any other
                    // matching entry fills opponentTexts.
                    if (score.id == GlobalConfig.account.id) {
                        myTexts = buildResultTexts(score);
                        continue;
                    }
                    opponentTexts = buildResultTexts(score);
                }
            }
        }
        // Runs after all scores so the seats and the ready button reflect the finished game.
        stopGame();
        clearReadyFlags();
        refreshOpponentView();
        refreshButtons();
        // Avatars come from each seat's rank field, read after the loop.
        short opponentAvatar = ((PlayerState) players.get(1 - myIndex)).rank;
        short myAvatar = ((PlayerState) players.get(myIndex)).rank;
        String opponentResult = opponentTexts[0] + ": " + opponentTexts[1];
        String myResult = myTexts[0] + ": " + myTexts[1];
        String opponentMoney = " " + opponentTexts[2];
        String myMoney = " " + myTexts[2];
        String opponentLevel = " " + opponentTexts[3];
        String myLevel = " " + myTexts[3];
        // Builds the result dialog with the other player at the first position and the local
        // player at the second.
        View view = LayoutInflater.from(this).inflate(R.layout.chess_finish_dialog_layout, null);
        ImageView avatar1 = (ImageView) view.findViewById(R.id.avatar_1);
        ((TextView) view.findViewById(R.id.result_txt_1)).setText(opponentResult);
        ((TextView) view.findViewById(R.id.money_txt_1))
                .setText(getResources().getString(R.string.co_vua_dialog_tien) + opponentMoney);
        ((TextView) view.findViewById(R.id.level_txt_1))
                .setText(getResources().getString(R.string.co_vua_dialog_cap) + opponentLevel);
        ImageView avatar2 = (ImageView) view.findViewById(R.id.avatar_2);
        ((TextView) view.findViewById(R.id.result_txt_2)).setText(myResult);
        ((TextView) view.findViewById(R.id.money_txt_2))
                .setText(getResources().getString(R.string.co_vua_dialog_tien) + myMoney);
        ((TextView) view.findViewById(R.id.level_txt_2))
                .setText(getResources().getString(R.string.co_vua_dialog_cap) + myLevel);
        ViewUtils.loadAvatar(this, opponentAvatar, avatar1);
        ViewUtils.loadAvatar(this, myAvatar, avatar2);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setNegativeButton(R.string.dialog_ok, new ResultDialogOkListener(this));
        builder.setCustomView(view);
        // Not cancelable, so only its OK button, handled by ResultDialogOkListener, closes it.
        builder.setCancelable(false);
        resultDialog = builder.build();
        resultDialog.show();
        // Mode 4 is one of the two modes that the leave, bet and ready handlers keep.
        menuBar.setMode(4);
    }
    
    /**
     * Matches the cell's y against session.type and x against session.state. The controller
     * handles the finished line before the game is frozen and flags are cleared.
     */
    public final void onBoardFinished(BoardCell line) {
        if (line.y == session.type && line.x == session.state) {
            boardController.handleFinish(line);
            stopGame();
            clearReadyFlags();
        }
    }
    
    public final void onStartBattle(Batch batch) {
        // batch.flags and batch.kind identify the table, batch.count is the first mover's id, and
        // batch.timestamp is the turn time.
        if (session.type == batch.flags && session.state == batch.kind) {
            isPlaying = true;
            isPaused = false;
            turnSide = batch.count;
            turnTimeMillis = batch.timestamp;
            // refreshButtons runs before the icons are made visible below, because it hides them.
            // updateTimer needs isPlaying and isPaused already set, or it queues no tick.
            refreshButtons();
            updateTimer();
            
            boardController.startGame(batch.count);
            
            boolean isMyTurn = batch.count == GlobalConfig.account.id;
            // batch.timestamp (the turn time) is in milliseconds. For example, 30000 shows 30 seconds.
            timer0.setTimeLimit((int)(batch.timestamp / 1000));
            timer2.setTimeLimit((int)(batch.timestamp / 1000));
            
            // The piece set and board input depend on whether the local player moves first.
            board.choosePieceSet(isMyTurn);
            board.setInputEnabled(isMyTurn);
            timeView0.setText("");
            timeView2.setText("");
            icon0.setImageBitmap(board.getPlayerBitmap());
            icon2.setImageBitmap(board.getOpponentBitmap());
            
            icon0.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.VISIBLE);
            
            // Announces the first mover in that player's own bubble.
            String name = ListUtils.getPlayerName(players, batch.count);
            Session chat = new Session();
            chat.senderId = batch.count;
            chat.content = name + " " + getText(R.string.tien_len_msg_first_fire);
            showChatMessage(chat);
            
            menuBar.setMode(3);
            hideProgress();
        }
    }
    
    public final void onMove(MoveRecord move) {
        // move.to and move.from identify the table. move.score becomes turnSide, the id whose
        // clock updateTimer shows, and the progress indicator is hidden once that id is the local
        // account.
        if (session.type == move.to && session.state == move.from) {
            turnSide = move.score;
            updateTimer();
            boardController.applyMove(move.kind, move.flag, move.extra, move.score);
            if (move.score == GlobalConfig.account.id) {
                hideProgress();
            }
        }
    }
    
    public final void onDrawRequested(byte state, byte type) {
        // Only a draw offer for this table opens the confirmation dialog.
        if (session.state == state && session.type == type) {
            showDialog(DIALOG_CHESS_CONFIRM_DRAW);
        }
    }
    
    public final void onGameFinished(byte state, byte type) {
        // Same effect as onGameStopped: the game freezes and all ready flags are cleared.
        if (session.state == state && session.type == type) {
            stopGame();
            clearReadyFlags();
        }
    }
    
    public final void onRequestRejected(byte state, byte type) {
        // Shows the refusal in the other player's bubble by using that seat's id as the sender.
        if (session.state == state && session.type == type) {
            Session chat = new Session();
            chat.senderId = ((PlayerState) players.get(1 - myIndex)).id;
            chat.content = getString(R.string.chess_opp_not_agree);
            showChatMessage(chat);
        }
    }
    
    public final void onGameClosed(byte state, byte type) {
        // Unlike onGameFinished, ready flags are kept; only the other seat view and the buttons
        // are redrawn.
        if (session.state == state && session.type == type) {
            stopGame();
            
            refreshOpponentView();
            refreshButtons();
        }
    }
    
    /**
     * Returns name, outcome, money change and level change in that order, which is how
     * onGameResult reads them by index. A source of 2500 gives "+", the formatted 2500 and "$"; a
     * value of -3 gives "-3%"; zero in either gives the no-change text. The sign of kind picks
     * win, lose or draw.
     */
    private String[] buildResultTexts(Event score) {
        String[] results = new String[4];
        String moneyText = score.source > 0 ? ("+" + ViewUtils.formatMoney(score.source) + "$") :
            (score.source < 0 ? "-" + ViewUtils.formatMoney(Math.abs(score.source)) + "$" :
                getString (R.string.common_no_change));
        
        String levelText = score.value > 0 ? ("+" + score.value + "%") :
            (score.value < 0 ? "-" + Math.abs(score.value) + "%" :
                getString (R.string.common_no_change) );
        
        results[0] = score.text;
        
        if (score.kind > 0) {
            results[1] = getString(R.string.chess_win);
        } else if (score.kind < 0) {
            results[1] = getString(R.string.chess_lose);
        } else {
            results[1] = getString(R.string.chess_draw);
        }
        
        results[2] = moneyText;
        results[3] = levelText;
        return results;
    }
    
    /**
     * Resets every control, then applies the state. A running game disables the button; a finished
     * one hides the timers and offers continue. Between games the owner sees start and others see
     * ready or unready by their flag, disabled until two seats are filled. Ready labels come last:
     * the owner's seat always reads ready, the other seat only when its flag is set.
     */
    private void refreshButtons() {
        readyButton.setEnabled(true);
        
        timeView0.setText("");
        timeView2.setText("");
        
        icon0.setVisibility(View.GONE);
        icon2.setVisibility(View.GONE);
        
        if (isPlaying) {
            if (!isPaused) {
                readyButton.setEnabled(false);
            } else {
                timer0.setVisibility(View.INVISIBLE);
                timer2.setVisibility(View.INVISIBLE);
                
                readyButton.setText(R.string.common_continue);
            }
        } else {
            if (session.count == GlobalConfig.account.id) {
                readyButton.setText(R.string.common_start);
            } else {
                if (((PlayerState) players.get(myIndex)).active) {
                    readyButton.setText(R.string.common_unready_sort);
                } else {
                    readyButton.setText(R.string.common_ready);
                }
            }
            timer0.setVisibility(View.INVISIBLE);
            timer2.setVisibility(View.INVISIBLE);
            
            if (ListUtils.countPlayers(players) < 2) {
                readyButton.setEnabled(false);
            }
        }
        if (GlobalConfig.account.id == session.count) {
            timeView0.setText(R.string.common_readyed_short);
            if (((PlayerState) players.get(1 - myIndex)).active) {
                timeView2.setText(R.string.common_readyed_short);
            }
        } else {
            timeView2.setText(R.string.common_readyed_short);
            if (((PlayerState) players.get(myIndex)).active) {
                timeView0.setText(R.string.common_readyed_short);
            }
        }
    }
    
    /**
     * Shows the bet held in session.timestamp with a dollar suffix.
     */
    private void refreshBetMoney() {
        String moneyText = ViewUtils.formatMoney(session.timestamp);
        betMoneyView.setText(moneyText + "$");
    }
    
    /**
     * Finds the owner's seat and, if the other seat holds a real player (id above 0), shows that
     * player with their ready flag. Owner at 0 and id 42 at 1 gives oppIndex 1. If that player is
     * the local account, slot 0 is updated; otherwise slot 1. With no such player, slot 1 is
     * hidden.
     */
    private void refreshOpponentView() {
        int oppIndex = -1;
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerState) players.get(i)).id == session.count &&
                    ((PlayerState) players.get(1 - i)).id > 0) {
                oppIndex = 1 - i;
                break;
            }
        }
        
        if (oppIndex != -1) {
            PlayerState op = (PlayerState) players.get(oppIndex);
            int viewIndex = op.id == GlobalConfig.account.id ? 0 : 1;
            playerViews[viewIndex].setVisibility(View.VISIBLE);
            playerViews[viewIndex].setReady(op.active);
        } else {
            playerViews[1].setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * The owner badge goes to exactly one of the two views.
     */
    private void refreshPlayerSides() {
        boolean isOwner = GlobalConfig.account.id == session.count;
        playerViews[0].setOwner(isOwner);
        playerViews[1].setOwner(!isOwner);
    }
    
    /**
     * Picks the bubble by sender, looks it up on first use and caps its width at a quarter of the
     * screen: 480 pixels gives 120. It always returns true.
     */
    private boolean showChatMessage(Session message) {
        int viewIndex = message.senderId == GlobalConfig.account.id ? 0 : 1;
        int viewID[] = {R.id.co_tuong_board_chat_message_0,
                        R.id.co_tuong_board_chat_message_2};
        final String text = message.content;
        if (chatMessageViews[viewIndex] == null) {
            chatMessageViews[viewIndex] = (ChatMessageView) findViewById(viewID[viewIndex]);
            chatMessageViews[viewIndex].setMessageMaxWidth(screenWidth / 4);
        }
        
        chatMessageViews[viewIndex].addMessage(text);
        return true;
    }
    
    /**
     * Passes back the room extras read in onCreate. Since action is never empty after onCreate,
     * the list opens whenever this runs.
     */
    final void openRoomList() {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(CaroBoardActivity.this, BoardListActivity.class);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            startActivity(intent);
        }
    }
    
    /**
     * Sends the leave request for this table and closes the screen; callers open the room list
     * themselves.
     */
    public final void leaveRoom() {
        GameRequests.leaveBoard(session.state, session.type);
        finish();
    }

}
