/*
 * Forwards Enter in Phỏm's bet field to a new MoneyEditorActionListener, which applies the bet,
 * closes dialog 1, and returns true.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Phỏm's bet dialog (1): Enter applies the bet and closes it, as MoneyEditorActionListener. */
final class PhomSearchEditorListener implements TextView.OnEditorActionListener {
    private PhomBoardActivity activity;

    PhomSearchEditorListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return new MoneyEditorActionListener(activity).onEditorAction(view, actionId, event);
    }
}
