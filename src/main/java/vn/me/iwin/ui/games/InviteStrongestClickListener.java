/*
 * Hands each click to a new InviteStrongestListener bound to the same Cờ tướng board, so this menu
 * item opens the shared ranking screen.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Cờ tướng invite menu: the strongest players, as InviteStrongestListener. */
final class InviteStrongestClickListener implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	InviteStrongestClickListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteStrongestListener(activity).onClick(v);
	}
}
