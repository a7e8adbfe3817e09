/*
 * Hands each click to a new InviteStrongestListener bound to the same Caro board, so this menu
 * item opens the shared ranking screen.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro invite menu: the strongest players, as InviteStrongestListener. */
final class InviteStrongestItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	InviteStrongestItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteStrongestListener(activity).onClick(v);
	}
}
