package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Xì dách's table password dialog (2): OK sends the password.
 */
final class XiDachPasswordConfirmListener implements DialogInterface.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachPasswordConfirmListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.setBoardPassword(activity.gameSession.state, activity.gameSession.type,
                activity.passwordInput.getText().toString());
    }
}
