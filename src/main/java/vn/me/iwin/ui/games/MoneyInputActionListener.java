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
        activity.sendBetAmount(activity.moneyInput.getText().toString());
        activity.dismissDialog(2);
        return true;
    }
}
