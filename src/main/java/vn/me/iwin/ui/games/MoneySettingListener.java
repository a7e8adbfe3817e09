package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tetris dialog 1 OK: sets the bet typed in. */
final class MoneySettingListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	MoneySettingListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.changeBetMoney(activity.moneyInput.getText().toString());
	}
}
