package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Phỏm's private message dialog (11): Enter sends the message.
 */
final class MessageEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    MessageEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        activity.sendReply(activity.messageInput.getText().toString());
        return true;
    }
}
