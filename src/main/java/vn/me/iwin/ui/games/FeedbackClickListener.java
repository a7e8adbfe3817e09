/*
 * Forwards OK to FeedbackOkListener, which reads BaiCaoBoardActivity.feedbackInput and sends it
 * through GameRequests.sendComment.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Bài cào's feedback dialog: OK sends the text, as FeedbackOkListener. */
final class FeedbackClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    FeedbackClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FeedbackOkListener(activity).onClick(dialog, which);
    }
}
