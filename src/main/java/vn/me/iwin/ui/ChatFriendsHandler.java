/*
 * Handler for the chat screen. Only reply 5 is handled: a message whose user equals friendName
 * gets state 2 and is appended to chatAdapter, which is then redrawn.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.iwin.model.Session;

/**
 * A message (5) from the friend of this chat is shown and marked read; others stay unread.
 */
final class ChatFriendsHandler extends Handler {
	private ChatFriendsActivity activity;

	ChatFriendsHandler(ChatFriendsActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			Session session = (Session) msg.obj;
			// friendName must be non-null here; messages from other users are dropped.
			if (activity.friendName.equals(session.user)) {
				session.addState(2);
				activity.chatAdapter.addMessage(session);
				activity.chatAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
