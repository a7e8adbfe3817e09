/*
 * Dialog button handler that sets the shared AppConstants.rejectInvitations flag to true, for any
 * button index.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.util.AppConstants;

final class NoticeAckListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	NoticeAckListener(RoomListActivity ac) {
		activity = ac;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
		AppConstants.rejectInvitations = true;
	}
}
