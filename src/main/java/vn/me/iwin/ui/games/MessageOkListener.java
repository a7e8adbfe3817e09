/*
 * Forwards OK on Phỏm's private message dialog to a new ReplyOkListener bound to the same board.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Phỏm's private message dialog: OK sends the message, as ReplyOkListener. */
final class MessageOkListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    MessageOkListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ReplyOkListener(activity).onClick(dialog, which);
    }
}
