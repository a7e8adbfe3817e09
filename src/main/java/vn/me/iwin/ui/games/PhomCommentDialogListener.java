/*
 * Forwards OK on Phỏm's feedback dialog to a new FeedbackOkListener bound to the same board.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Phỏm's feedback dialog: OK sends the text, as FeedbackOkListener. */
final class PhomCommentDialogListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    PhomCommentDialogListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FeedbackOkListener(activity).onClick(dialog, which);
    }
}
