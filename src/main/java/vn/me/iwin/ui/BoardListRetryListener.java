package vn.me.iwin.ui;

import android.content.DialogInterface;

/**
 * Any button reloads the board list through the activity's static helper.
 */
final class BoardListRetryListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;

    BoardListRetryListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface unused, int id) {
        BoardListActivity.reloadBoardList(this.activity);
    }
}
