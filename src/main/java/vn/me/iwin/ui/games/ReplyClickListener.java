/*
 * Forwards OK on Bài cào's private message dialog to a new ReplyOkListener bound to the same
 * board.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Bài cào's private message dialog: OK sends the message, as ReplyOkListener. */
final class ReplyClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    ReplyClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ReplyOkListener(activity).onClick(dialog, which);
    }
}
