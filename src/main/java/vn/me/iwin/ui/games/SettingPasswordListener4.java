package vn.me.iwin.ui.games;

import android.view.View;

/** Cờ tướng setting menu item: opens the password dialog (2) and closes the menu. */
final class SettingPasswordListener4 implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	SettingPasswordListener4(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.showDialog(2);
	}
}
