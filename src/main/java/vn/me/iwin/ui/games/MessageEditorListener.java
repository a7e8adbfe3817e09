/*
 * Forwards Enter in Phỏm's private message field to a new ReplyEditorActionListener and returns
 * its result, which marks the action handled.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Phỏm's private message dialog: Enter sends the message, as ReplyEditorActionListener. */
final class MessageEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    MessageEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new ReplyEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
