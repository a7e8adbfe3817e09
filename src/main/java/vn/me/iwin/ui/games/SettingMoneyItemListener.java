/*
 * Dismisses the Caro settingMenu before calling onSettingMoneyClicked with the clicked view, so
 * the menu is already gone when the activity handles the choice.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro setting menu item: opens its setting dialog and closes the menu. */
final class SettingMoneyItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	SettingMoneyItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.settingMenu.dismiss();
		activity.onSettingMoneyClicked(v);
	}
}
