/*
 * Shows the rooms of one game in a list that sits inside a pull-to-refresh view, and opens the
 * board list of a tapped room. On every resume it requests the rooms, or shows dialog 3 when there
 * is no connection. The replies registered in onCreate (74, 8, 10, 6, 34) go to RoomListHandler.
 * The static helpers act on the activity passed to them and share its fields: promptAllowed limits
 * invitation prompts to one at a time, and selectedRoomId picks the room that openBoard opens. The
 * flags set in onResume are cleared in onPause, which also drops the handler's pending message
 * 1000.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.TopUpInfo;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.PullToRefreshView;
import vn.me.iwin.util.AppConstants;
import vn.me.iwin.util.ViewUtils;

/**
 * Rooms of the game picked in the game list (reply 6), with pull-to-refresh and a poll every
 * minute. A room opens its board list. Dialogs: 1 player details (34), 2 reject all invitations,
 * 3 no connection.
 */
public class RoomListActivity extends IWinActivity implements AdapterView.OnItemClickListener {
    /**
     * Registered in onCreate for the reply codes, and the target of removeMessages(1000) in
     * onPause.
     */
    RoomListHandler handler = new RoomListHandler(this);
    PullToRefreshView refreshList;
    RoomListAdapter roomAdapter;
    ListView roomList;
    UserDetails userDetails;
    private View detailsView;

    /** Between onResume and onPause. */
    boolean active;
    /** Invitations and join replies are taken only while the room list is in front. */
    boolean joinEnabled;
    /** Set to close the room list once a board is opened from an invitation. */
    boolean closeAfterJoin;
    /**
     * Set when onResume sends a room request; nothing in this class clears it.
     */
    boolean loading;
    /** Cleared once an invitation is shown, until resetInvitePrompt. */
    boolean promptAllowed = true;
    /**
     * The room id that openBoard looks up among the adapter's rooms.
     */
    byte selectedRoomId;
    int minAmount;
    int maxAmount;

    /**
     * The first list creates the adapter and attaches it to the ListView. Later lists are swapped
     * into the same adapter and announced with notifyDataSetChanged, so the list refreshes in
     * place rather than being replaced.
     */
    static void showRooms(RoomListActivity activity, ArrayList list) {
        if (activity.roomAdapter == null) {
            activity.roomAdapter = new RoomListAdapter(activity, list);
            activity.roomList.setAdapter(activity.roomAdapter);
        } else {
            activity.roomAdapter.setRooms(list);
            activity.roomAdapter.notifyDataSetChanged();
        }
    }

    static void showInvitation(RoomListActivity activity, BoardJoinInfo invitation) {
        // Both the global reject flag and promptAllowed must allow it. Because promptAllowed is
        // cleared right after the dialog is shown, any invitation that arrives while one is open
        // is dropped until resetInvitePrompt runs.
        if (!AppConstants.rejectInvitations && activity.promptAllowed) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(invitation.message);
            // Not cancelable, so the prompt only ends through OK (RoomSelectListener, which is
            // given the invitation) or Cancel (ShowDialogListener).
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.dialog_ok, new RoomSelectListener(activity, invitation));
            builder.setNegativeButton(R.string.dialog_cancel, new ShowDialogListener(activity));
            builder.build().show();
            activity.promptAllowed = false;
        }
    }

    /** After the join reply (8) to an accepted invitation: the game's board of the selected room. */
    static void openBoard(RoomListActivity activity) {
        // The board is opened with the room's count and serial, the same values that onItemClick
        // sends as the level and name extras.
        TopUpInfo room = activity.roomAdapter.findRoomById(activity.selectedRoomId);
        BoardListMessageHandler.openBoard(activity, activity.selectedRoomId, room.count, room.serial);
    }

    static void openBoardAndFinish(RoomListActivity activity) {
        // The board is started from this activity first, and only then does the activity finish.
        openBoard(activity);
        activity.finish();
    }

    static void resetInvitePrompt(RoomListActivity activity) {
        activity.promptAllowed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The pull-to-refresh view is the root, and the room_list layout is its scroll target. The
        // later findViewById for the list only succeeds if setScrollTarget puts that layout into
        // refreshList's hierarchy.
        refreshList = (PullToRefreshView) inflater.inflate(R.layout.pull_to_refresh_layout, null);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.room_list, null);
        refreshList.setScrollTarget(layout);
        setContentView(refreshList);
        roomList = (ListView) findViewById(R.id.room_list);
        roomList.setOnItemClickListener(this);
        setHeaderTitle(R.string.room_list_title);
        // Replies with these codes are routed to the handler; other codes are not delivered to
        // this screen.
        registerHandler(new int[] { 74, 8, 10, 6, 34 }, handler);
        // The pull gesture runs RefreshRunnable, which is given this activity.
        refreshList.setRefreshCallback(new RefreshRunnable(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // One builder is made for every id, and ids other than 1 to 3 fall through to the
        // superclass.
        DialogBuilder builder = new DialogBuilder(this);
        switch (id) {
            case 1:
                // The inflated view is kept in detailsView so that onPrepareDialog can fill its
                // fields each time the dialog is shown.
                detailsView = LayoutInflater.from(this).inflate(R.layout.user_details_dialog_layout, null);
                builder.setTitle(R.string.user_details_dialog_title).setCustomView(detailsView);
                // OK has no listener, so it only closes the dialog.
                builder.setPositiveButton(R.string.dialog_ok, null);
                return builder.build();
            case 2:
                builder.setMessage(R.string.reject_all_invite);
                builder.setCancelable(false);
                // The reject-all notice has no cancel path: OK goes to NoticeAckListener and
                // Cancel goes to RetryClickListener.
                builder.setPositiveButton(R.string.dialog_ok, new NoticeAckListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, new RetryClickListener(this));
                return builder.build();
            case 3:
                builder.setMessage(R.string.common_can_not_get_data);
                builder.setCancelable(false);
                // The no-connection dialog's only button goes to FinishClickListener.
                builder.setPositiveButton(R.string.dialog_ok, new FinishClickListener(this));
                return builder.build();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // dialog 1 is built once, so the player's details are filled in each time it shows
        if (id == 1 && userDetails != null) {
            View view = detailsView;
            ViewUtils.loadAvatar(this, userDetails.rank,
                    (ImageView) view.findViewById(R.id.user_details_dialog_avatar));
            ((TextView) view.findViewById(R.id.user_details_dialog_username)).setText(userDetails.name);
            ((TextView) view.findViewById(R.id.user_details_dialog_money)).setText(ViewUtils
                    .formatMoney(userDetails.money));
            ((TextView) view.findViewById(R.id.user_details_dialog_level)).setText(ViewUtils
                    .formatMoney(userDetails.score));
            ((TextView) view.findViewById(R.id.user_details_dialog_win)).setText(userDetails.wins + "");
            ((TextView) view.findViewById(R.id.user_details_dialog_lose)).setText(userDetails.losses + "");
            ((TextView) view.findViewById(R.id.user_details_dialog_give_up)).setText(userDetails.points + "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item id is the string resource id itself, so onOptionsItemSelected can switch on
        // the same constants; the order values 0 and 1 fix their positions.
        menu.add(0, R.string.board_list_menu_refresh_list, 0, R.string.board_list_menu_refresh_list);
        menu.add(0, R.string.board_list_menu_view_achievement, 1, R.string.board_list_menu_view_achievement);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.board_list_menu_refresh_list:
                // Both items show the progress indicator before their request. The replies come
                // back to the handler as code 6 (rooms) and code 34 (player details, here for the
                // own account id).
                showProgress();
                GameRequests.requestRooms();
                break;
            case R.string.board_list_menu_view_achievement:
                showProgress();
                GameRequests.requestUserDetails(GlobalConfig.account.id);
                break;
        }
        // The superclass result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row's TopUpInfo supplies the extras for BoardListActivity: serial as the name, kind
        // as the room id and count as the level.
        TopUpInfo room = (TopUpInfo) roomAdapter.getItem(position);
        Intent intent = new Intent(this, BoardListActivity.class);
        intent.putExtra("extra_room_name", room.serial);
        intent.putExtra("extra_room_id", room.kind);
        intent.putExtra("extra_room_level", room.count);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are set before the request, so replies that arrive while the screen is in
        // front are accepted.
        active = true;
        joinEnabled = true;
        // Rooms are reloaded on every resume, including a return from a board list. With no
        // connection no request is sent.
        if (GameRequests.isConnected()) {
            showProgress();
            loading = true;
            GameRequests.requestRooms();
        } else {
            showDialog(3);
        }
    }

    @Override
    protected void onPause() {
        // The flags are cleared first, so replies that arrive after this point are not taken.
        // Removing message 1000 stops a pending handler message from running while the screen is
        // paused.
        active = false;
        joinEnabled = false;
        handler.removeMessages(1000);
        super.onPause();
    }
}
