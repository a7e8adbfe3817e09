/*
 * Forwards OK to a fresh FeedbackOkListener for the same activity, which for Xì dách reads
 * commentInput and sends it with sendComment.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/** Xì dách's feedback dialog: OK sends the text, as FeedbackOkListener. */
final class CommentOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    CommentOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FeedbackOkListener(activity).onClick(dialog, which);
    }
}
