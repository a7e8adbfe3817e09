/*
 * Phỏm leave confirmation: leaves the table first, then goes back to the board list.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Phỏm's leave dialog (5): leaves the table and opens the board list.
 */
final class PhomResetListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    PhomResetListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.leaveBoard();
        activity.leaveToBoardList();
    }
}
