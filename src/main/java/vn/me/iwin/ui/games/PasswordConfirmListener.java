/*
 * Forwards OK on Tiến lên's password dialog to a new PasswordOkListener, which reads that board's
 * password field.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tiến lên's password dialog: OK sets the table password, as PasswordOkListener. */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    PasswordConfirmListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PasswordOkListener(activity).onClick(dialog, which);
    }
}
