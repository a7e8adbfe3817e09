package vn.me.iwin.ui.games;

import android.content.Intent;
import android.view.View;

import vn.me.iwin.ui.WaitingRoomActivity;

/** Cờ tướng invite menu: opens the waiting room to invite an idle player. */
final class WaitingRoomInviteListener implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	WaitingRoomInviteListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, WaitingRoomActivity.class));
		activity.inviteMenu.dismiss();
	}
}
