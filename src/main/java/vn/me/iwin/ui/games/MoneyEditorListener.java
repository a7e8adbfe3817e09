/*
 * Forwards Enter in Cờ tướng's bet field to a new MoneyEditorActionListener, which applies the bet
 * and closes dialog 1.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng's bet dialog (1): Enter applies the bet and closes it, as MoneyEditorActionListener. */
final class MoneyEditorListener implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	MoneyEditorListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return new MoneyEditorActionListener(activity).onEditorAction(v, actionId, event);
	}
}
