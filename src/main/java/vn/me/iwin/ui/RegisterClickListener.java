/*
 * Register button handler: it checks the network, then checks that the password and its
 * confirmation match.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;

final class RegisterClickListener implements View.OnClickListener {
	
	final LoginScreen screen;
	
	RegisterClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) { // register
		if (screen.checkNetworkThenToast()) {
			String userName = screen.usernameInput.getText().toString();
			String pass = screen.passwordInput.getText().toString();
			String confirm = screen.confirmPasswordInput.getText().toString();
			if (confirm.equals(pass)) {
		    	// Progress is shown before the thread starts. The confirmation text is passed, and
		    	// it equals the password at this point.
		    	screen.showProgress();
				new ServerListThread(RegisterClickListener.this, userName, confirm).start();
			} else {
				// On a mismatch, a long toast is shown and no request is made.
				Toast.makeText(screen, R.string.login_password_not_match, Toast.LENGTH_LONG).show();
			}
		}
	}
}
