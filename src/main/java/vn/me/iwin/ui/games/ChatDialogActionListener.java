package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Tiến lên's chat dialog (8): Enter sends the chat.
 */
final class ChatDialogActionListener implements TextView.OnEditorActionListener {
    private TienLenBoardActivity activity;

    ChatDialogActionListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        activity.sendChat();
        return true;
    }
}
