package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Tiến lên's feedback dialog (7): sends the text to the admin.
 */
final class FeedbackSendListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    FeedbackSendListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.sendComment(5, activity.feedbackInput.getText().toString());
    }
}
