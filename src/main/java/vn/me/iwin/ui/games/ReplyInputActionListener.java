/*
 * Forwards the Tiến lên private message field's IME action to a new ReplyEditorActionListener for
 * the same activity and returns its result, so the Enter handling lives in one place.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Tiến lên's private message dialog: Enter sends the message, as ReplyEditorActionListener. */
final class ReplyInputActionListener implements TextView.OnEditorActionListener {
    private TienLenBoardActivity activity;

    ReplyInputActionListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new ReplyEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
