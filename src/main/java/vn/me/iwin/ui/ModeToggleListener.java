/*
 * Click listener that toggles the login screen's mode between 1 and 2 and redraws it. Any mode
 * other than 1 becomes 1.
 */
package vn.me.iwin.ui;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener { 
	
	private LoginScreen screen;
	
	ModeToggleListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		if (screen.mode == 1)
			screen.mode = 2;
		else
			screen.mode = 1;
		screen.refreshMode();
	}
}
