/*
 * Dialog button listener that asks the login screen to retry the login.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class LoginRetryListener implements DialogInterface.OnClickListener {
	
	private LoginScreen screen;
	
	LoginRetryListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		screen.retryLogin();
	}
}
