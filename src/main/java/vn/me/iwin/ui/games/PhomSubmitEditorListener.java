/*
 * Forwards Enter in Phỏm's chat field to a new ChatEditorActionListener and returns its handled
 * flag.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Phỏm's chat dialog (7): Enter sends the chat, as ChatEditorActionListener. */
final class PhomSubmitEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    PhomSubmitEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new ChatEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
