package vn.me.iwin.ui;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	RetryClickListener(RoomListActivity ac) {
		activity = ac;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
		// Any button index triggers access$1500.
		RoomListActivity.access$1500(activity);
	}
}
