package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng dialog 1, the IME action of the bet field: sets the bet and closes the dialog. */
final class MoneyEditorListener implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	MoneyEditorListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter comes as a key down and a key up: act once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		activity.applyBetMoney(activity.moneyInput.getText().toString());
		activity.dismissDialog(1);
		return true;
	}
}
