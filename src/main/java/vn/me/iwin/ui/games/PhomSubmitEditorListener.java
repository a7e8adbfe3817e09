package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Phỏm's chat dialog (7): Enter sends the chat.
 */
final class PhomSubmitEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    PhomSubmitEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.sendChat();
        return true;
    }
}
