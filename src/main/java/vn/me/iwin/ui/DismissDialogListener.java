/*
 * Dialog button listener that dismisses the login screen's dialog with id 3 whenever any button is
 * clicked.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	private LoginScreen screen;
	
	DismissDialogListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		screen.dismissDialog(3);
	}
}
