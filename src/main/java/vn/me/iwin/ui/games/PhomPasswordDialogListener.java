/*
 * Forwards OK on Phỏm's password dialog to a new PasswordOkListener, which picks the Phỏm field by
 * type.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Phỏm's password dialog: OK sets the table password, as PasswordOkListener. */
final class PhomPasswordDialogListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    PhomPasswordDialogListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PasswordOkListener(activity).onClick(dialog, which);
    }
}
