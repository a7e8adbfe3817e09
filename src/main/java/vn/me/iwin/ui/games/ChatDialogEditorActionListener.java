package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The chat dialog's Enter sends the chat. Each board that builds it has its branch (dispatched by the board's type).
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
        if (activity instanceof CaroBoardActivity) {
            GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type,
                    ((CaroBoardActivity) activity).chatDialogInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type,
                    ((CoVuaBoardActivity) activity).chatDialogInput.getText().toString());
        }
        return true;
    }
}
