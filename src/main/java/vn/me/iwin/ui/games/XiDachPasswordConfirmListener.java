/*
 * Passes the Xì dách password dialog's click, dialog and which, to a new PasswordOkListener built
 * on the same activity, which reads and sends the password.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Xì dách's password dialog: OK sets the table password, as PasswordOkListener. */
final class XiDachPasswordConfirmListener implements DialogInterface.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachPasswordConfirmListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PasswordOkListener(activity).onClick(dialog, which);
    }
}
