/*
 * Forwards OK on Phỏm's bet dialog to a new MoneyOkListener, which applies the bet through the
 * Phỏm branch.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Phỏm's bet dialog (1): OK applies the bet, as MoneyOkListener. */
final class PhomSearchDialogListener implements DialogInterface.OnClickListener {
    private PhomBoardActivity activity;

    PhomSearchDialogListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new MoneyOkListener(activity).onClick(dialog, which);
    }
}
