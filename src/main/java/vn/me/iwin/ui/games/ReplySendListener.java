package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Tiến lên's private message dialog (11): OK sends the message.
 */
final class ReplySendListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    ReplySendListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendReply(activity.replyInput.getText().toString());
    }
}
