/*
 * Forwards OK to FeedbackOkListener, which reads TienLenBoardActivity.feedbackInput and sends it
 * through GameRequests.sendComment with argument 5.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tiến lên's feedback dialog: OK sends the text, as FeedbackOkListener. */
final class FeedbackSendListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    FeedbackSendListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FeedbackOkListener(activity).onClick(dialog, which);
    }
}
