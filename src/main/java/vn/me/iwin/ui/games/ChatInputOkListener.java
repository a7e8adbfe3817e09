/*
 * Forwards OK on the Cờ tướng or Tetris chat dialog to ChatDialogOkListener, which sends the
 * field's text with the shared Session's state and type.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The chat dialog's OK of Cờ tướng and Tetris, as ChatDialogOkListener.
 */
final class ChatInputOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ChatInputOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ChatDialogOkListener(activity).onClick(dialog, which);
    }
}
