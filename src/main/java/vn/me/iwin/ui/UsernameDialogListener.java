/*
 * Dialog button listener that checks the username typed by the user.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;

final class UsernameDialogListener implements DialogInterface.OnClickListener {
	
	private LoginScreen screen;
	private EditText input;
	
	UsernameDialogListener(LoginScreen screen, EditText input) {
		this.screen = screen;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The name is saved on the screen before the check, even when it turns out invalid.
		screen.username = input.getText().toString();
		// Names that are empty or contain a space character are rejected. Other whitespace, such
		// as tabs, passes.
		if (screen.username.length() == 0 || screen.username.contains(" ")) {
			Toast.makeText(screen, R.string.login_username_invalid, Toast.LENGTH_LONG).show();
		} else {
			// A valid name closes dialog 3 and opens dialog 6.
			screen.dismissDialog(3);
			screen.showDialog(6);
		}
	}
}
