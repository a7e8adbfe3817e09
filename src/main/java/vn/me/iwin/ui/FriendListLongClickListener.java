/*
 * Long-click listener on the friends list. It stores the pressed friend and opens dialog 1, whose
 * rows FriendDialogItemListener handles.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.model.PlayerState;

/**
 * A long press selects the friend and shows the chat/delete menu (dialog 1).
 */
final class FriendListLongClickListener implements AdapterView.OnItemLongClickListener {
	private FriendListActivity activity;

	FriendListLongClickListener(FriendListActivity act) {
		activity = act;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.friends directly, so that list must be in the adapter's order.
		activity.selectedFriend = (PlayerState) activity.friends.get(position);
		activity.showDialog(1);
		// Returning true consumes the press, so no ordinary item click follows.
		return true;
	}
}
