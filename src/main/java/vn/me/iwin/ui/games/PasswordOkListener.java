package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The table password dialog's OK sends the password. Each board that builds it has its branch (dispatched by the board's type).
 */
final class PasswordOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    PasswordOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof CaroBoardActivity) {
            GameRequests.setBoardPassword(Session.getInstance().state, Session.getInstance().type,
                    ((CaroBoardActivity) activity).passwordInput.getText().toString());
        }
        if (activity instanceof CoTuongBoardActivity) {
            GameRequests.setBoardPassword(Session.getInstance().state, Session.getInstance().type,
                    ((CoTuongBoardActivity) activity).passwordInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            GameRequests.setBoardPassword(Session.getInstance().state, Session.getInstance().type,
                    ((CoVuaBoardActivity) activity).passwordInput.getText().toString());
        }
        if (activity instanceof TetrisBoardActivity) {
            GameRequests.setBoardPassword(Session.getInstance().state, Session.getInstance().type,
                    ((TetrisBoardActivity) activity).passwordInput.getText().toString());
        }
    }
}
