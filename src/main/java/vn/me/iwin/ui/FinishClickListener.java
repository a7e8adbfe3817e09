/*
 * Dialog button handler that closes the room list activity, whichever button was pressed.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	FinishClickListener(RoomListActivity ac) {
		activity = ac;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
		activity.finish();
	}
}
