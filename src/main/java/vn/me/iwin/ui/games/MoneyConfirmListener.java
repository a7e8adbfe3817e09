/*
 * Tiến lên bet dialog: OK passes the raw text of moneyInput to the board, which does the parsing.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/**
 * Tiến lên's bet dialog (2): OK sends the bet.
 */
final class MoneyConfirmListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    MoneyConfirmListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is sent as typed, so an empty or non-numeric value is left to sendBetAmount.
        activity.sendBetAmount(activity.moneyInput.getText().toString());
    }
}
