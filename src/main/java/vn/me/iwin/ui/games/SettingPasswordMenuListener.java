package vn.me.iwin.ui.games;

import android.view.View;

/** Tetris setting menu item: opens dialog 2 and closes the menu. */
final class SettingPasswordMenuListener implements View.OnClickListener {
	private TetrisBoardActivity activity;

	SettingPasswordMenuListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.showDialog(2);
	}
}
