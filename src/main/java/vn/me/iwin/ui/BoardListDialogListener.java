/*
 * Dialog click listener that asks the board list screen to show its managed dialog with id 4,
 * whichever button was pressed.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class BoardListDialogListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;

    BoardListDialogListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface unused, int id) {
        this.activity.showDialog(4);
    }
}
