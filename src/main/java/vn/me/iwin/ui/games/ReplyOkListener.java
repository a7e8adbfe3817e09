/*
 * Sends the private message from whichever board opened the dialog: it tests the activity's class
 * and calls that board's sendReply with the text of the board's own input field. The checks are
 * separate ifs, so an activity of none of these classes sends nothing, and the which argument is
 * never read.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The private message dialog's OK sends the message. Each board has its branch (dispatched by the board's type).
 */
final class ReplyOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ReplyOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Caro, Cờ tướng, Cờ vua and Tiến lên keep the typed text in replyInput, read at click
        // time.
        if (activity instanceof CaroBoardActivity) {
            ((CaroBoardActivity) activity).sendReply(((CaroBoardActivity) activity).replyInput.getText().toString());
        }
        if (activity instanceof CoTuongBoardActivity) {
            ((CoTuongBoardActivity) activity).sendReply(((CoTuongBoardActivity) activity).replyInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            ((CoVuaBoardActivity) activity).sendReply(((CoVuaBoardActivity) activity).replyInput.getText().toString());
        }
        if (activity instanceof TienLenBoardActivity) {
            ((TienLenBoardActivity) activity).sendReply(((TienLenBoardActivity) activity).replyInput.getText().toString());
        }
        // Bài cào, Phỏm and Tetris read messageInput instead.
        if (activity instanceof BaiCaoBoardActivity) {
            ((BaiCaoBoardActivity) activity).sendReply(((BaiCaoBoardActivity) activity).messageInput.getText().toString());
        }
        if (activity instanceof PhomBoardActivity) {
            ((PhomBoardActivity) activity).sendReply(((PhomBoardActivity) activity).messageInput.getText().toString());
        }
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).sendReply(((TetrisBoardActivity) activity).messageInput.getText().toString());
        }
        // Xì dách reads whisperInput.
        if (activity instanceof XiDachBoardActivity) {
            ((XiDachBoardActivity) activity).sendReply(((XiDachBoardActivity) activity).whisperInput.getText().toString());
        }
    }
}
