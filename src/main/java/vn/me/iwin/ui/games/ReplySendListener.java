/*
 * Delegates the Tiến lên private message dialog's OK to a fresh ReplyOkListener, whose
 * TienLenBoardActivity branch reads replyInput and calls sendReply.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tiến lên's private message dialog: OK sends the message, as ReplyOkListener. */
final class ReplySendListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    ReplySendListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ReplyOkListener(activity).onClick(dialog, which);
    }
}
