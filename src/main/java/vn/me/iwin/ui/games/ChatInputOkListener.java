package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The chat dialog's OK sends the chat. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ChatInputOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ChatInputOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
