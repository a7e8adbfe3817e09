/*
 * Handler for the friends list. It is fed by registered replies and by the avatar loader's message
 * 38. It replaces the friends list and shows toasts for add and delete results. For new messages
 * and new avatars it rebinds only the rows on screen, in place. Visible row i is child i - first
 * of the ListView, because children are counted from the first visible position. Example: first 10
 * and i 12 give child 2. Nothing is redrawn while the screen is paused.
 */
package vn.me.iwin.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.PlayerState;

/**
 * Replies of the friends list: 29 the friends, 32 and 33 the add and delete results, 5 a new
 * message (unread counts), and 38 posted by the image loader when an avatar is stored.
 */
final class FriendListHandler extends Handler {
	private FriendListActivity activity;

	FriendListHandler(FriendListActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 29:
			// A cut reply carries no list; it shows as an empty one.
			activity.friends = msg.obj != null ? (ArrayList) msg.obj : new ArrayList();
			// The 29 reply replaces the whole list.
			activity.showFriends(activity.friends, 0);
			break;
		case 32:
			// Codes other than 0, 1 and 2 show nothing.
			switch (msg.arg1) {
			case 0:
				Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_successed, Toast.LENGTH_SHORT).show();
				// The new friend appears only when the reloaded list arrives as reply 29.
				GameRequests.loadFriends();
				break;
			case 1:
				Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_friend_exist, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity.getBaseContext(), R.string.friend_add_friend_result_too_much_friend, Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case 33:
			// 0: the friend is deleted and the list is asked for again.
			if (msg.arg1 == 0) {
				Toast.makeText(activity.getBaseContext(), R.string.friend_delete_friend_result_successed, Toast.LENGTH_SHORT).show();
				GameRequests.loadFriends();
			} else {
				Toast.makeText(activity.getBaseContext(), R.string.friend_delete_friend_result_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			// The visible rows count the message now: a relayout would come after the dashboard's
			// handler, which counts it for its badge.
			if (activity.friendAdapter != null && !activity.paused) {
				int first = activity.list.getFirstVisiblePosition();
				int last = activity.list.getLastVisiblePosition();
				// The getCount bound stops the loop when the adapter has fewer rows than visible
				// positions.
				for (int i = first; i <= last && i < activity.friendAdapter.getCount(); i++) {
					// Passing the existing child makes getView rebind it in place, with no
					// relayout.
					activity.friendAdapter.getView(i, activity.list.getChildAt(i - first), activity.list);
				}
			}
			break;
		case 38:
			if (activity.paused) {
				break;
			}
			int first = activity.list.getFirstVisiblePosition();
			int last = activity.list.getLastVisiblePosition();
			Bitmap avatar = null;
			// arg2 is the id the avatar was stored under; the lookup uses image type -1.
			String path = ImageStorage.getImagePath(activity, -1, msg.arg2);
			// An empty path leaves avatar null, so the matching rows get their icon cleared.
			if (!TextUtils.isEmpty(path)) {
				avatar = BitmapFactory.decodeFile(path);
			}
			for (int i = first; i <= last && i < activity.friendAdapter.getCount(); i++) {
				PlayerState friend = (PlayerState) activity.friendAdapter.getItem(i);
				// A row matches when the friend's rank field equals the stored image id.
				if (friend.rank == msg.arg2) {
					// The tag is the BoardItemHolder set when the row was bound.
					BoardItemHolder holder = (BoardItemHolder) activity.list.getChildAt(i - first).getTag();
					holder.icon.setImageBitmap(avatar);
				}
			}
			break;
		}
	}
}
