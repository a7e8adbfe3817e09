/*
 * Forwards the Cờ tướng invite item's click, with its view, to a fresh InviteFriendListener for
 * the same activity.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Cờ tướng invite menu: the friend picker, as InviteFriendListener. */
final class FriendInviteListener implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	FriendInviteListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteFriendListener(activity).onClick(v);
	}
}
