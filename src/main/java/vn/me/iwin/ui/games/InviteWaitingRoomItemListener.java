/*
 * Forwards each click on Caro's waiting-room item to a new InviteWaitingRoomListener for the same
 * board.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Caro invite menu: the waiting room, as InviteWaitingRoomListener. */
final class InviteWaitingRoomItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	InviteWaitingRoomItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new InviteWaitingRoomListener(activity).onClick(v);
	}
}
