/*
 * A screen that lists the boards of one game room in a pull-to-refresh grid and lets the player
 * join one, answer invitations and reach related screens from the menu. onCreate reads the room
 * from intent extras, chooses roomType from GlobalConfig.mode and registers the handler for
 * message codes 7, 34, 10, 8 and 74; onResume requests the board list, and showBoards fills the
 * grid when called with it. A board click goes through a full check, a money check and an optional
 * password dialog before joinBoard is sent. Managed dialogs are chosen by id: 1 shows user
 * details, 2 appears when money is short, 3 asks a board password and 4 confirms rejecting all
 * invitations.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.Option;
import vn.me.iwin.model.TopUpInfo;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.PullToRefreshView;
import vn.me.iwin.util.AppConstants;
import vn.me.iwin.util.ViewUtils;

public class BoardListActivity extends IWinActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the room from the extras: serial is its name, kind its id and count its level.
     */
    TopUpInfo room;
    /**
     * The last clicked board: mode is its player count, value its minimum money, enabled means a
     * password is asked, and kind is its id for joinBoard.
     */
    Option selectedBoard;
    /**
     * Shown by dialog 1 in onPrepareDialog; the dialog fields are only filled while it is
     * non-null.
     */
    UserDetails selectedUser;

    GridView boardGrid;
    EditText passwordInput;
    BoardAdapter boardAdapter;
    PullToRefreshView refreshView;

    boolean pendingRefresh = false;
    /**
     * 1 for modes 3, 11, 2 and 7, where a board is full at 4 players; 0 elsewhere, where it is
     * full at 2.
     */
    int roomType = 0;
    /**
     * True between onResume and onStop.
     */
    boolean isResumed = false;
    Handler handler = new BoardListMessageHandler(this);

    /**
     * 1 means an invitation may be shown, 2 means one was shown and later ones are ignored until
     * resetJoinPrompt.
     */
    int joinPromptState = 1;
    private ImageView userAvatarView;

    /**
     * The first call builds the adapter with the room and roomType; later calls swap in the new
     * list and redraw the grid.
     */
    static void showBoards(BoardListActivity activity, ArrayList list) {
        if (activity.boardAdapter == null) {
            activity.boardAdapter = new BoardAdapter(activity, activity.room, activity.roomType, list);
            activity.boardGrid.setAdapter(activity.boardAdapter);
        } else {
            activity.boardAdapter.setBoards(list);
            activity.boardGrid.invalidateViews();
        }
    }

    // asks once until the prompt state is reset
    static void showInvitation(BoardListActivity activity, BoardJoinInfo invitation) {
        // Never prompts while AppConstants.rejectInvitations is set. Setting state 2 after showing
        // drops later invitations until reset.
        if (!AppConstants.rejectInvitations && activity.joinPromptState == 1) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(invitation.message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.dialog_ok, new BoardListJoinListener(activity, invitation));
            builder.setNegativeButton(R.string.dialog_cancel, new BoardListDialogListener(activity));
            builder.build().show();
            activity.joinPromptState = 2;
        }
    }

    /**
     * Makes invitations promptable again and returns the new state, always 1.
     */
    static int resetJoinPrompt(BoardListActivity activity) {
        activity.joinPromptState = 1;
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The board layout sits inside the pull-to-refresh view, which becomes the content view,
        // so findViewById below finds the grid inside it.
        refreshView = (PullToRefreshView) inflater.inflate(R.layout.pull_to_refresh_layout, null);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.board_list, null);
        refreshView.setScrollTarget(layout);
        setContentView(refreshView);
        boardGrid = (GridView) findViewById(R.id.board_list);
        boardGrid.setOnItemClickListener(this);

        // The handler receives messages with codes 7, 34, 10, 8 and 74 for this screen.
        registerHandler(new int[] { 7, 34, 10, 8, 74 }, handler);

        Bundle extra = getIntent().getExtras();
        // Without extras or without a room name the screen finishes; room stays null in the first
        // case, which onResume guards against.
        if (extra == null) {
            finish();
        } else {
            room = new TopUpInfo();
            room.serial = extra.getString("extra_room_name");
            room.kind = extra.getByte("extra_room_id");
            room.count = extra.getByte("extra_room_level");
            // Modes 3, 11, 2 and 7 use the four-player capacity rule.
            if (GlobalConfig.mode == 3 || GlobalConfig.mode == 11 || GlobalConfig.mode == 2
                    || GlobalConfig.mode == 7) {
                roomType = 1;
            } else {
                roomType = 0;
            }
            if (room.serial == null) {
                finish();
            } else {
                setRoomTitle(room.serial);
                showProgress();
            }
        }
        refreshView.setRefreshCallback(new BoardListRefreshTask(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 3:
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.input_board_pass, null);
                // Kept as a field so onPrepareDialog can clear it each time the password dialog
                // opens.
                passwordInput = (EditText) view.findViewById(R.id.board_ed_password);
                DialogBuilder builder = new DialogBuilder(this);
                builder.setCustomView(view);
                builder.setPositiveButton(R.string.dialog_ok, new BoardListSendListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                dialog = builder.build();
                break;
            case 4:
                builder = new DialogBuilder(this);
                // Not cancelable, so the player must choose OK or Cancel to leave it.
                builder.setMessage(R.string.reject_all_invite);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.dialog_ok, new BoardListFlagListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, new BoardListRetryListener(this));
                dialog = builder.build();
                break;
            case 2:
                builder = new DialogBuilder(this);
                builder.setMessage(R.string.board_list_manage_win_confirm);
                builder.setPositiveButton(R.string.dialog_ok, new BoardListChargeListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                dialog = builder.build();
                break;
            // Managed dialogs are built once per id, so selectedUser's details are filled in
            // onPrepareDialog.
            case 1: {
                inflater = LayoutInflater.from(this);
                view = inflater.inflate(R.layout.user_details_dialog_layout, null);
                userAvatarView = (ImageView) view.findViewById(R.id.user_details_dialog_avatar);

                builder = new DialogBuilder(this);
                builder.setTitle(R.string.user_details_dialog_title);
                builder.setCustomView(view);
                builder.setPositiveButton(R.string.dialog_ok, null);
                dialog = builder.build();
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each string resource id doubles as the menu item id, which onOptionsItemSelected
        // switches on; the order values 0 to 6 set the display order.
        menu.add(0, R.string.board_list_menu_auto_join_table, 0, R.string.board_list_menu_auto_join_table);
        menu.add(0, R.string.board_list_menu_refresh_list, 1, R.string.board_list_menu_refresh_list);
        menu.add(0, R.string.board_list_menu_view_achievement, 2, R.string.board_list_menu_view_achievement);
        menu.add(0, R.string.board_list_menu_top_strongest_players, 3, R.string.board_list_menu_top_strongest_players);
        menu.add(0, R.string.board_list_menu_top_richest_players, 4, R.string.board_list_menu_top_richest_players);
        menu.add(0, R.string.board_list_menu_friends_list, 5, R.string.board_list_menu_friends_list);
        menu.add(0, R.string.board_list_menu_transfer_win, 6, R.string.board_list_menu_transfer_win);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedBoard = (Option) boardAdapter.getItem(position);
        byte playing = selectedBoard.mode;

        // check whether the board is full
        int errorId = 0;
        // For example, roomType 1 with 4 players or roomType 0 with 2 players counts as full, and
        // the toast shows the player count.
        if ((roomType == 1 && playing >= 4) || (roomType == 0 && playing >= 2)) {
            errorId = R.string.board_list_board_full;
        }
        if (errorId != 0) {
            String errorStr = getString(errorId, Byte.valueOf(playing));
            Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
            return;
        }
        // check if user has enough money
        long minMoney = selectedBoard.value;
        // A board whose minimum money is above the account's money opens dialog 2 instead of
        // joining.
        if (minMoney > GlobalConfig.account.getMoney()) {
            showDialog(2);
            return;
        }
        // request join board
        if (selectedBoard.enabled) {
            // Password boards open dialog 3; others are joined at once with an empty password.
            showDialog(3);
        } else {
            showProgress();
            String password = "";
            GameRequests.joinBoard(room.kind, selectedBoard.kind, password);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.board_list_menu_view_achievement:
                showProgress();
                GameRequests.requestUserDetails(GlobalConfig.account.id);
                break;
            case R.string.board_list_menu_top_strongest_players: {
                Intent intent = new Intent(this, TopRateActivity.class);
                // The strongest list is requested with the current mode as its id, the richest
                // list with id 0.
                intent.putExtra("extra_id", (int) GlobalConfig.mode);
                intent.putExtra("extra_name", getString(R.string.common_strongest_players));
                startActivity(intent);
            }
                break;
            case R.string.board_list_menu_top_richest_players: {
                Intent intent = new Intent(this, TopRateActivity.class);
                intent.putExtra("extra_id", 0);
                intent.putExtra("extra_name", getString(R.string.common_richest_players));
                startActivity(intent);
            }
                break;
            case R.string.board_list_menu_auto_join_table:
                GameRequests.requestAutoJoin();
                break;
            case R.string.board_list_menu_refresh_list:
                GameRequests.requestBoards(room.kind);
                break;
            case R.string.board_list_menu_friends_list: {
                // Started with request code 100 so the result can be told apart.
                startActivityForResult(new Intent(this, FriendListActivity.class), 100);
            }
                break;
            case R.string.board_list_menu_transfer_win: {
                startActivity(new Intent(this, TransferWinActivity.class));
            }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            // Filled on every show, since the dialog itself is built only once; the level line
            // shows score formatted like money.
            case 1:
                if (selectedUser != null) {
                    ViewUtils.loadAvatar(this, selectedUser.rank, userAvatarView);
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_username)).setText(selectedUser.name);
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_money)).setText(ViewUtils
                            .formatMoney(selectedUser.money));
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_level)).setText(ViewUtils
                            .formatMoney(selectedUser.score));
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_win)).setText(selectedUser.wins + "");
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_lose)).setText(selectedUser.losses + "");
                    ((TextView) dialog.findViewById(R.id.user_details_dialog_give_up)).setText(selectedUser.points + "");
                }
                break;
            case 3:
                // clear password first
                passwordInput.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Drops any pending message 1000 and posts -404 to the handler after 300 ms.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(-404, 300L);
        // Boards are re-requested on every resume, but only for a valid room.
        if (room != null && room.kind > 0) {
            GameRequests.requestBoards(room.kind);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears isResumed and any pending message 1000 while the screen is not visible.
        isResumed = false;
        handler.removeMessages(1000);
    }
}
