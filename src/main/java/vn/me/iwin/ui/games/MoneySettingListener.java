/*
 * Forwards OK on Tetris's bet dialog to a new MoneyOkListener, which reaches the Tetris branch.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tetris's bet dialog (1): OK applies the bet, as MoneyOkListener. */
final class MoneySettingListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	MoneySettingListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new MoneyOkListener(activity).onClick(dialog, which);
	}
}
