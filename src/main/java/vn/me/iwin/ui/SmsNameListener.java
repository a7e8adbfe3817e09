/*
 * Handles both buttons of dialog 5 on the login screen: accepting the name that the server
 * offered, or asking for another one.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

/**
 * Buttons of dialog 5: take the user name the server offers (on to dialog 6), or type another
 * one (dialog 3).
 */
final class SmsNameListener implements DialogInterface.OnClickListener {

	private LoginScreen screen;

	SmsNameListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The offered name replaces the typed username before dialog 6 opens.
			screen.username = screen.smsUsername;
			screen.showDialog(6);
		} else {
			screen.showDialog(3);
		}
	}
}
