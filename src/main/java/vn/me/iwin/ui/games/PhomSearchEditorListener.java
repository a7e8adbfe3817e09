package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Phỏm's bet dialog (1): Enter applies the bet and closes the dialog.
 */
final class PhomSearchEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    PhomSearchEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        PhomBoardActivity.applyBetMoney(activity, activity.moneyInput.getText().toString());
        activity.dismissDialog(1);
        return true;
    }
}
