package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Bài cào's table password dialog (2): OK sends the password.
 */
final class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    PasswordDialogClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.setBoardPassword(activity.session.state, activity.session.type,
                activity.passwordInput.getText().toString());
    }
}
