/*
 * Handles Enter in the bet field by running MoneyOkListener for the same board and then closing
 * managed dialog 1 itself.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The bet dialog's Enter applies the bet, as MoneyOkListener, and closes the dialog (1).
 */
final class MoneyEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    MoneyEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        // A null dialog and index 0 are safe to pass here because MoneyOkListener reads neither.
        new MoneyOkListener(activity).onClick(null, 0);
        // The dialog is closed here because a button click would do that on its own, but Enter
        // does not.
        activity.dismissDialog(1);
        return true;
    }
}
