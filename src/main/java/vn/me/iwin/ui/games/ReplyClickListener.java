package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Bài cào's private message dialog (11): OK sends the message.
 */
final class ReplyClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    ReplyClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendReply(activity.messageInput.getText().toString());
    }
}
