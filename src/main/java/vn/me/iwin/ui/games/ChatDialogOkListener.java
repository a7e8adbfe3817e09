package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The chat dialog's OK sends the chat. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ChatDialogOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ChatDialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof CaroBoardActivity) {
            GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type,
                    ((CaroBoardActivity) activity).chatDialogInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type,
                    ((CoVuaBoardActivity) activity).chatDialogInput.getText().toString());
        }
        if (activity instanceof PhomBoardActivity) {
            ((PhomBoardActivity) activity).sendChat();
        }
    }
}
