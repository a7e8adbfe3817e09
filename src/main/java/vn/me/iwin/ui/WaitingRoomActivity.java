/*
 * Lists the idle players and invites the one tapped. onCreate registers the handler for replies 11
 * and 78 and shows a progress dialog before it sends the request, so the reply always finds its
 * handler. onListItemClick sends the invite by list position, then closes the screen. onDestroy
 * dismisses the dialog if no reply has hidden it.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.policy.IWinListActivity;
import vn.me.iwin.ui.views.ProgressDialogHelper;

/**
 * Idle players (reply 78, lookup 2), opened from a board's invite menu. A tap invites that player
 * to the table and closes the list.
 */
public class WaitingRoomActivity extends IWinListActivity {
    /**
     * Read by list position in onListItemClick, so it must keep the entries in the order the
     * adapter shows them.
     */
    ArrayList players;
    WaitingRoomAdapter adapter;
    ProgressDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_room_layout);
        setHeaderTitle(R.string.tien_len_menu_invite_waiting_room);
        registerHandler(new int[] { 11, 78 }, new WaitingRoomHandler(this));
        progressDialog = new ProgressDialogHelper(this, true);
        progressDialog.show();
        GameRequests.requestWaitingPlayers();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        GameRequests.inviteFriend(((PlayerState) players.get(position)).id);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
