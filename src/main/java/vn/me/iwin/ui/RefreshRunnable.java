/*
 * Requests the room list and sets loading, unless a request is already pending, in which case it
 * only ends the refresh. RoomListHandler clears loading when the rooms arrive.
 */
package vn.me.iwin.ui;

import vn.me.iwin.loader.GameRequests;

final class RefreshRunnable implements Runnable
{
	private RoomListActivity activity;
	
	RefreshRunnable(RoomListActivity ac) {
		activity = ac;
	}
	
	public final void run()
	{
		if (!activity.loading)
		{
			activity.loading = true;
			GameRequests.requestRooms();
		}
		else
		{
			activity.refreshList.finishRefreshing();
		}
	}
}
