/*
 * Closes the Caro settingMenu, then calls onSettingTimeClicked with the clicked view; the menu
 * goes first so it is gone before the activity reacts.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro setting menu item: opens its setting dialog and closes the menu. */
final class SettingTimeItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	SettingTimeItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.onSettingTimeClicked(v);
	}
}
