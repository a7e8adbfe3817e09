/*
 * Forwards the IME action to a new ReplyEditorActionListener built on the same activity and
 * returns its result; the activity is taken as a plain Activity, so the callee handles each board.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/** Tetris' and Xì dách's private message dialog: Enter sends the message, as ReplyEditorActionListener. */
final class WhisperEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    WhisperEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new ReplyEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
