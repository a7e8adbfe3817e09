package vn.me.iwin.ui.games;

import android.content.Intent;
import android.view.View;

import vn.me.iwin.ui.FriendListActivity;

/** Caro invite menu: opens the friend list in its pick-a-friend mode. */
final class InviteFriendItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	InviteFriendItemListener(CaroBoardActivity activity) {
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
