package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * The feedback dialog's OK sends the text to the admin. Each board that builds it has its branch (dispatched by the board's type).
 */
final class FeedbackOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    FeedbackOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof CaroBoardActivity) {
            GameRequests.sendComment(5, ((CaroBoardActivity) activity).feedbackInput.getText().toString());
        }
        if (activity instanceof CoTuongBoardActivity) {
            GameRequests.sendComment(5, ((CoTuongBoardActivity) activity).feedbackInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            GameRequests.sendComment(5, ((CoVuaBoardActivity) activity).feedbackInput.getText().toString());
        }
    }
}
