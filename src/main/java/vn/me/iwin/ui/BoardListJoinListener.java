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
    private BoardJoinInfo item;

    BoardListJoinListener(BoardListActivity activity, BoardJoinInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.joinBoard(this.item.roomId, this.item.tableId, this.item.password);
    }
}
