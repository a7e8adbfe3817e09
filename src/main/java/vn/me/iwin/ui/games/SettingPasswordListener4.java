/*
 * Forwards the Cờ tướng password item to a fresh SettingPasswordListener, which picks the dialog
 * id from the activity's class and dismisses the setting menu afterwards.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Cờ tướng's setting menu: the table password (dialog 2), as SettingPasswordListener. */
final class SettingPasswordListener4 implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	SettingPasswordListener4(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SettingPasswordListener(activity).onClick(v);
	}
}
