package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Phỏm's table password dialog (2): OK sends the password.
 */
final class PhomPasswordDialogListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    PhomPasswordDialogListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.setBoardPassword(activity.session.state, activity.session.type,
                activity.passwordInput.getText().toString());
    }
}
