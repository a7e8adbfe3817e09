package vn.me.iwin.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener for the dashboard screen whose click cancels the dialog that raised it,
 * whatever button was pressed.
 */
final class DashBoardCancelListener implements DialogInterface.OnClickListener {

	private DashBoardActivity activity;

	DashBoardCancelListener(DashBoardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
