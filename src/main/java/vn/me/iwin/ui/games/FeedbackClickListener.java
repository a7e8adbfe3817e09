package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Bài cào's feedback dialog (6): sends the text to the admin.
 */
final class FeedbackClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    FeedbackClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.sendComment(5, activity.feedbackInput.getText().toString());
    }
}
