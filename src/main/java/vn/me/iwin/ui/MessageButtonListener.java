/*
 * Handles the add-friend button in a message row. It reads the row position from the button's tag
 * and sends a friend request for that session's senderId.
 */
package vn.me.iwin.ui;

import android.view.View;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Session;

final class MessageButtonListener implements View.OnClickListener
{
	private MessagesAdapter adapter;
	
	MessageButtonListener(MessagesAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view)
	{
		int pos = ((Integer) view.getTag()).intValue();
		GameRequests.addFriend(((Session) adapter.items.get(pos)).senderId);
	}
}
