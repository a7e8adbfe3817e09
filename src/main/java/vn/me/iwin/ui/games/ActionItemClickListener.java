/*
 * Routes a tap on a list entry to an action for the board activity's target player: entry 0 hides
 * the progress display and sends an invite, entry 1 opens dialog 11, and entry 2 sends an
 * add-friend request.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * Listen menu click
 */
final class ActionItemClickListener implements AdapterView.OnItemClickListener {
	private XiDachBoardActivity activity;

	ActionItemClickListener(XiDachBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Nothing happens until a target player id above zero is set, and positions other than 0
		// to 2 are ignored.
		if (activity.targetPlayerId > 0) {
			switch (position) {
				case 0:
					// hide menu
					activity.hideProgress();

					// Send invite request
					GameRequests.inviteFriend(activity.targetPlayerId);
					break;
				case 1:
					activity.showDialog(11);
					break;
				case 2:
					GameRequests.addFriend(activity.targetPlayerId);
					break;
			}
		}
	}
}
