package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * The feedback dialog's OK sends the text to the admin. Each board that builds it has its branch (dispatched by the board's type).
 */
final class CommentOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    CommentOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof XiDachBoardActivity) {
            GameRequests.sendComment(5, ((XiDachBoardActivity) activity).commentInput.getText().toString());
        }
    }
}
