package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * Cờ vua dialog 9, actions on a player: 0 invites to be friends, 1 writes a message (dialog 11),
 * 2 adds as a friend.
 */
final class CoVuaMenuListener implements AdapterView.OnItemClickListener {
	private CoVuaBoardActivity activity;

	CoVuaMenuListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int target = activity.chatTargetId;
		if (target <= 0) {
			return;
		}
		switch (position) {
			case 0:
				GameRequests.inviteFriend(target);
				break;
			case 1:
				activity.showDialog(11);
				break;
			case 2:
				GameRequests.addFriend(target);
				break;
			default:
				break;
		}
	}
}
