/*
 * Dismisses the Caro settingMenu first, then hands the clicked view to onMatKhauClicked, so the
 * menu is closed before the activity reacts.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro setting menu item: opens its setting dialog and closes the menu. */
final class SettingPassItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	SettingPassItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.onMatKhauClicked(v);
	}
}
