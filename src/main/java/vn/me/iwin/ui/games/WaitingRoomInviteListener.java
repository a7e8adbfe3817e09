/*
 * Passes each click on the Cờ tướng waiting-room item to a new InviteWaitingRoomListener built on
 * the same activity.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Cờ tướng invite menu: the waiting room, as InviteWaitingRoomListener. */
final class WaitingRoomInviteListener implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	WaitingRoomInviteListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteWaitingRoomListener(activity).onClick(v);
	}
}
