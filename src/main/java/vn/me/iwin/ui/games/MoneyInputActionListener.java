/*
 * Tiến lên bet field: Enter sends the raw text through sendBetAmount, then closes dialog 2.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Tiến lên's bet dialog (2): Enter sends the bet and closes the dialog.
 */
final class MoneyInputActionListener implements TextView.OnEditorActionListener {
    private TienLenBoardActivity activity;

    MoneyInputActionListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        activity.sendBetAmount(activity.moneyInput.getText().toString());
        // Enter does not close the dialog the way a button does, so dialog 2 is closed here after
        // the bet has been sent.
        activity.dismissDialog(2);
        return true;
    }
}
