/*
 * Calls leaveRoom and then returnToBoardList on the Bài cào activity, in that order, since
 * ExitOkListener has no Bài cào branch.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Bài cào's leave dialog (5): leaves the table and opens the board list.
 */
final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    ExitConfirmClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.leaveRoom();
        activity.returnToBoardList();
    }
}
