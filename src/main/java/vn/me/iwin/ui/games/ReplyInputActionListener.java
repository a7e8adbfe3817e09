package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Tiến lên's private message dialog (11): Enter sends the message.
 */
final class ReplyInputActionListener implements TextView.OnEditorActionListener {
    private TienLenBoardActivity activity;

    ReplyInputActionListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        activity.sendReply(activity.replyInput.getText().toString());
        return true;
    }
}
