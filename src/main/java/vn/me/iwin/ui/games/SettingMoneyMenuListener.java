package vn.me.iwin.ui.games;

import android.view.View;

/** Tetris setting menu item: opens dialog 1 and closes the menu. */
final class SettingMoneyMenuListener implements View.OnClickListener {
	private TetrisBoardActivity activity;

	SettingMoneyMenuListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.showDialog(1);
	}
}
