/*
 * Button listener for the dashboard exit dialog. It ignores which button was pressed and acts for
 * any button it is attached to.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.network.ServerManager;

/**
 * OK of the exit confirmation: closes the connection and leaves the dashboard.
 */
final class DashBoardConfirmListener implements DialogInterface.OnClickListener {

	private DashBoardActivity activity;

	DashBoardConfirmListener(DashBoardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Disconnects before finishing, so the connection does not outlive the screen.
		ServerManager.getInstance().disconnect();
		activity.finish();
	}
}
