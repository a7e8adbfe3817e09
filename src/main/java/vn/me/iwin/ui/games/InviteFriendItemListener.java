/*
 * Forwards the Caro invite item's click to a fresh InviteFriendListener, passing the clicked view
 * unchanged.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro invite menu: the friend picker, as InviteFriendListener. */
final class InviteFriendItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	InviteFriendItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteFriendListener(activity).onClick(v);
	}
}
