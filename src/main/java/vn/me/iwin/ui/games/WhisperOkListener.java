/*
 * Forwards the OK click to a new ReplyOkListener, whose instanceof branches call sendReply with
 * messageInput for Tetris and whisperInput for Xì dách.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/** Tetris' and Xì dách's private message dialog: OK sends the message, as ReplyOkListener. */
final class WhisperOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    WhisperOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ReplyOkListener(activity).onClick(dialog, which);
    }
}
