/*
 * Forwards OK on Bài cào's bet dialog to a new MoneyOkListener, which finds the Bài cào branch by
 * type.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Bài cào's bet dialog (1): OK applies the bet, as MoneyOkListener. */
final class MoneyDialogClickListener implements DialogInterface.OnClickListener {
    private BaiCaoBoardActivity activity;

    MoneyDialogClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new MoneyOkListener(activity).onClick(dialog, which);
    }
}
