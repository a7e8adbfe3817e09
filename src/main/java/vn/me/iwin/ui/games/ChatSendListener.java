/*
 * Calls TienLenBoardActivity.sendChat directly on OK. The dialog and which arguments are unused,
 * so this listener never reads a field itself.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Tiến lên's chat dialog (8): OK sends the chat.
 */
final class ChatSendListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    ChatSendListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendChat();
    }
}
