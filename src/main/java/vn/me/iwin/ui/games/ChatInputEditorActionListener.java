/*
 * Forwards the dialog field's Enter of Bài cào or Xì dách to ChatEditorActionListener, which picks
 * the board's sendChat by type.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/** The chat dialog (7) of Bài cào and Xì dách: Enter sends the chat, as ChatEditorActionListener. */
final class ChatInputEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    ChatInputEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A key up returns true there without sending anything.
        return new ChatEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
