/*
 * Login button handler: after a network check, it saves the remember-me choice, stores the typed
 * credentials globally and opens the server chooser.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.view.View;

import vn.me.iwin.cache.GlobalConfig;

final class LoginClickListener implements View.OnClickListener {
	
	private LoginScreen screen;
	
	LoginClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {//login
		// When the network check fails, nothing is saved and no screen opens.
		if (screen.checkNetworkThenToast()) {
			boolean keep = screen.rememberCheckBox.isChecked();
			screen.saveRememberLogin(keep);
			// The credentials are stored in GlobalConfig before ChooseServerActivity starts.
			GlobalConfig.userName = screen.usernameInput.getText().toString();
			GlobalConfig.password = screen.passwordInput.getText().toString();
			Intent chooseServer = new Intent(screen, ChooseServerActivity.class);
			screen.startActivity(chooseServer);
		}
	}
}
