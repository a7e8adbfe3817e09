/*
 * Item listener for the friend menu (dialog 1). It acts on selectedFriend, which the long-press
 * listener sets before the menu opens.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * The long-press menu of a friend: 0 opens the chat, 1 deletes the friend.
 */
final class FriendDialogItemListener implements AdapterView.OnItemClickListener {
	private FriendListActivity activity;

	FriendDialogItemListener(FriendListActivity act) {
		activity = act;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			activity.openChat();
			break;
		case 1:
			// The result comes back as reply 33 and is handled by FriendListHandler.
			GameRequests.removeFriend(activity.selectedFriend.id);
			break;
		}
	}
}
