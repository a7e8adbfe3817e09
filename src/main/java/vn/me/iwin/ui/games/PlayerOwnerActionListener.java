package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * Tetris dialog 10 (the owner's actions on a player): 0 invites to be friends, 1 writes a
 * message (dialog 11), 2 adds as a friend, 3 kicks from the table.
 */
final class PlayerOwnerActionListener implements AdapterView.OnItemClickListener {
	private TetrisBoardActivity activity;

	PlayerOwnerActionListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int target = activity.selectedPlayerId;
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
			case 3:
				GameRequests.kickPlayer(activity.gameSession.state, activity.gameSession.type, target);
				break;
			default:
				break;
		}
	}
}
