package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The private message dialog's Enter sends the message. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    ReplyEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        if (activity instanceof CaroBoardActivity) {
            ((CaroBoardActivity) activity).sendReply(((CaroBoardActivity) activity).replyInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            ((CoVuaBoardActivity) activity).sendReply(((CoVuaBoardActivity) activity).replyInput.getText().toString());
        }
        if (activity instanceof BaiCaoBoardActivity) {
            ((BaiCaoBoardActivity) activity).sendReply(((BaiCaoBoardActivity) activity).messageInput.getText().toString());
        }
        return true;
    }
}
