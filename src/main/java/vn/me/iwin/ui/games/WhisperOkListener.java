package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The private message dialog's OK sends the message. Each board that builds it has its branch (dispatched by the board's type).
 */
final class WhisperOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    WhisperOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).sendReply(((TetrisBoardActivity) activity).messageInput.getText().toString());
        }
        if (activity instanceof XiDachBoardActivity) {
            ((XiDachBoardActivity) activity).sendReply(((XiDachBoardActivity) activity).whisperInput.getText().toString());
        }
    }
}
