/*
 * Turns the chat dialog's Enter into a simulated OK click on a fresh ChatDialogOkListener for the
 * same activity.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The chat dialog's Enter sends the chat, as ChatDialogOkListener.
 */
final class ChatDialogEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    ChatDialogEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        // Passes a null dialog and which 0, which ChatDialogOkListener reads neither of, only the
        // activity. The dialog itself is not closed here.
        new ChatDialogOkListener(activity).onClick(null, 0);
        return true;
    }
}
