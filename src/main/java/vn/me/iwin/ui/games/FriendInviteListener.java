package vn.me.iwin.ui.games;

import android.content.Intent;
import android.view.View;

import vn.me.iwin.ui.FriendListActivity;

/** Cờ tướng invite menu: opens the friend list in its pick-a-friend mode. */
final class FriendInviteListener implements View.OnClickListener {
	private CoTuongBoardActivity activity;

	FriendInviteListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, FriendListActivity.class);
		intent.setAction("invite");
		activity.startActivity(intent);
		activity.inviteMenu.dismiss();
	}
}
