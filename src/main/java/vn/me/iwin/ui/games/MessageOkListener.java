package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Phỏm's private message dialog (11): OK sends the message.
 */
final class MessageOkListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    MessageOkListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendReply(activity.messageInput.getText().toString());
    }
}
