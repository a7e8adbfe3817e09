/*
 * Forwards OK on Bài cào's password dialog to a new PasswordOkListener, which reads that board's
 * password field.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Bài cào's password dialog: OK sets the table password, as PasswordOkListener. */
final class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    PasswordDialogClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PasswordOkListener(activity).onClick(dialog, which);
    }
}
