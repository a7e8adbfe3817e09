/*
 * Builds a SettingMoneyListener for the Tetris activity on every click and hands it the view; the
 * dialog id and menu closing are decided there.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Tetris's setting menu: the bet (dialog 1), as SettingMoneyListener. */
final class SettingMoneyMenuListener implements View.OnClickListener {
	private TetrisBoardActivity activity;

	SettingMoneyMenuListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SettingMoneyListener(activity).onClick(v);
	}
}
