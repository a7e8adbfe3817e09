package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Tiến lên's table password dialog (4): OK sends the password.
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    PasswordConfirmListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.setBoardPassword(activity.session.state, activity.session.type,
                activity.passwordInput.getText().toString());
    }
}
