package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;

/**
 * Sends the join request using the room, table and password captured when the listener was
 * built. No progress is shown.
 */
final class BoardListJoinListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;
    private BoardJoinInfo invitation;

    BoardListJoinListener(BoardListActivity activity, BoardJoinInfo invitation) {
        this.activity = activity;
        this.invitation = invitation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.joinBoard(this.invitation.roomId, this.invitation.tableId, this.invitation.password);
    }
}
