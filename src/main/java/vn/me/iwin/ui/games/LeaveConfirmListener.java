/*
 * Tiến lên leave confirmation: tells the board to leave the table, then switches to the board
 * list.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Tiến lên's leave dialog (6): leaves the table and opens the board list.
 */
final class LeaveConfirmListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    LeaveConfirmListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Leaving comes first, so the table is left before the list screen opens.
        activity.leaveBoard();
        activity.openBoardList();
    }
}
