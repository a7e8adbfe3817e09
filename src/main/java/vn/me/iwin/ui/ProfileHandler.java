/*
 * Runs on the profile screen's thread and applies server results to it. It refreshes avatar parts
 * in the header, fills the job names, queues item details and image downloads for a group's
 * members, and shows the profile once it has loaded. Several branches also issue further requests
 * through GameRequests, whose replies come back to this handler.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.cache.NameLookup;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.ItemDetail;
import vn.me.iwin.model.RoomInfo;
import vn.me.iwin.loader.GameRequests;

final class ProfileHandler extends Handler {

	private UserProfileActivity activity;

	ProfileHandler(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 79:
			switch (msg.arg1) {
			case 4:
				// Only arg1 4 is handled. arg2 names the avatar whose header image is redrawn.
				activity.header.invalidateAvatar(msg.arg2);
				break;
			default:
				break;
			}
			break;
		case 78:
			// The names are refreshed first so the job dialog lists the current set. It is shown
			// only when the screen flagged jobPending.
			activity.jobNames = NameLookup.getNames();
			activity.jobView.setText(NameLookup.getNameByCode(GlobalConfig.account.profile.job));
			if (activity.jobPending) {
				activity.showDialog(7);
				UserProfileActivity.loadJobOptions(activity);
			}
			break;
		case 101:
			switch (msg.arg1) {
			case 12:
				Group group = (Group) msg.obj;
				// A missing group or member list ends the case, and the image loader is not woken.
				if (group == null || group.members == null)
					break;
				Iterator<Integer> ids = group.members.iterator();
				while (ids.hasNext()) {
					// For each member id, its detail is requested. A download of type 4 is queued
					// only when no stored image path exists.
					final int itemId = ids.next();
					GameRequests.requestItemDetail(itemId);
					String path = ImageStorage.getImagePath(activity.getBaseContext(), 4, itemId);
					// only queue a download when the image is not stored yet
					if (TextUtils.isEmpty(path))
						activity.imageLoader.enqueue(4, itemId);
				}
				// Waiters are woken once, after every member is queued, rather than once per id.
				activity.imageLoader.wakeWaiters();
				break;
			case 5:
				ItemDetail result = (ItemDetail) msg.obj;
				if (result != null)
					activity.header.putAvatar(result.slot, result.id, result.offsetX, result.offsetY, result.layer);
				break;
			case 9:
				RoomInfo roomInfo = (RoomInfo) msg.obj;
				// Only room info marked full is placed in the header. After that, a further
				// room-info request goes out for the same id.
				if (roomInfo != null && roomInfo.full) {
					activity.header.putAvatar(roomInfo.count, roomInfo.id, roomInfo.maxBet, roomInfo.limit, roomInfo.capacity);
					GameRequests.requestRoomInfo(roomInfo.id);
				}
				break;
			default:
				break;
			}
			break;
		case 40:
			// Needs arg1 1 and a loaded profile. The player's items are then requested with the
			// account name and its gender code.
			if (msg.arg1 == 1 && GlobalConfig.account.profile != null) {
				activity.hideProgress();
				UserProfileActivity.showProfile(activity);
				GameRequests.requestPlayerItems(GlobalConfig.account.name, GlobalConfig.account.profile.gender);
			}
			break;
		default:
			break;
		}
	}

}
