package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.model.Session;

/**
 * Main-thread handler for the messages screen, which drops every message once the activity is
 * marked destroyed. Code 5 brings in a new Session and adds it to the list. Code 32 shows a toast
 * with the add-friend result.
 */
final class MessagesHandler extends Handler {
	
	final private MessagesActivity activity;
	
	MessagesHandler(MessagesActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean alive = !activity.destroyed;
		if (alive) {
			switch (msg.what) {
			case 5:
				Session message = (Session) msg.obj;
				// State 8 is added to the incoming session before it is placed in the list.
				message.addState(8);
				if (activity.adapter == null) {
					// With no adapter yet, the list is built from the queue's ready requests, so
					// this session appears only if it is among them.
					activity.pendingMessages = RequestQueue
							.collectReady();
					activity.loadMessages(activity.pendingMessages);
				} else {
					// New messages go in at index 0, so the newest is shown first.
					activity.adapter.items.add(0, message);
					
					if (activity.adapter.getCount() == 1) { // this is for first message
		    			activity.adapter.notifyDataSetChanged();
		    		} else {
						activity.listView.invalidateViews(); //refresh view
		    		}
				}
				break;
			case 32:
				// Only arg1 values 0, 1 and 2 have a toast, and other values are ignored.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_successed, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_friend_exist, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_too_much_friend, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	}
}
