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
		// Any button index allows the next invitation prompt.
		RoomListActivity.resetInvitePrompt(activity);
	}
}
