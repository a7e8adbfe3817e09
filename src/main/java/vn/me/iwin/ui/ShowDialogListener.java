/*
 * Dialog button handler that opens the activity's managed dialog 2, whichever button was pressed.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class ShowDialogListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	ShowDialogListener(RoomListActivity ac) {
		activity = ac;
	}
	
	public final void onClick(DialogInterface dlg, int which)
	{
		activity.showDialog(2);
	}
}
