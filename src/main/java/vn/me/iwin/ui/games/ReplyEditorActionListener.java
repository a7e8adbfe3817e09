/*
 * Handles Enter in the private message field by running ReplyOkListener once per key press. Unlike
 * the bet field, it leaves the dialog open.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The private message dialog's Enter sends the message, as ReplyOkListener.
 */
final class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    ReplyEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        // A null dialog and index 0 are passed because only OK's effect is wanted here.
        new ReplyOkListener(activity).onClick(null, 0);
        return true;
    }
}
