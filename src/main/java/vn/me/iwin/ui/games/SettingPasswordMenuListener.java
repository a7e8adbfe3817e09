/*
 * Forwards the Tetris password item to a fresh SettingPasswordListener, which picks the dialog id
 * from the activity's class and dismisses the setting menu afterwards.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Tetris's setting menu: the table password (dialog 2), as SettingPasswordListener. */
final class SettingPasswordMenuListener implements View.OnClickListener {
	private TetrisBoardActivity activity;

	SettingPasswordMenuListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SettingPasswordListener(activity).onClick(v);
	}
}
