package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The private message dialog's Enter sends the message. Each board that builds it has its branch (dispatched by the board's type).
 */
final class WhisperEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    WhisperEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).sendReply(((TetrisBoardActivity) activity).messageInput.getText().toString());
        }
        if (activity instanceof XiDachBoardActivity) {
            ((XiDachBoardActivity) activity).sendReply(((XiDachBoardActivity) activity).whisperInput.getText().toString());
        }
        return true;
    }
}
