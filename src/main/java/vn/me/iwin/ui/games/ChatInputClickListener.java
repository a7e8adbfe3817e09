/*
 * Calls BaiCaoBoardActivity.sendChat directly when OK is pressed. The dialog and which arguments
 * are ignored, so any button wired to it sends.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Bài cào's chat dialog (7): OK sends the chat.
 */
final class ChatInputClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    ChatInputClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendChat();
    }
}
