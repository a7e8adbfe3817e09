/*
 * Main-thread handler for the login screen that turns message codes into UI reactions. These
 * include connection success, the SMS registration check, failure toasts, a registration result
 * dialog, guide and terms dialogs, and loaded SMS info. Most cases hide the progress indicator
 * first. Codes that are not listed are ignored.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Label;
import vn.me.iwin.ui.views.DialogBuilder;

final class LoginHandler extends Handler {
	
	private LoginScreen screen;
	
	LoginHandler(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data;
		switch (msg.what) {
		case 4:
			screen.onConnected();
			break;
		case 35:
			screen.hideProgress();
			// A positive check copies the SMS username and the sendTo and smsPrefix values into a
			// new Label before dialog 5 opens. A negative check opens dialog 4 instead.
			data = (Bundle) msg.obj;
			boolean checkSMS = data.getBoolean("available");
			if (checkSMS) {
				screen.smsUsername = data.getString("username");
				screen.autoRegisterInfo = new Label();
				screen.autoRegisterInfo.text = data.getString("sendTo");
				screen.autoRegisterInfo.hint = data.getString("smsPrefix");
				screen.showDialog(5);
			} else {
				screen.showDialog(4);
			}
			break;
		case 1:
			screen.hideProgress();
			Toast.makeText(screen.getApplicationContext(),
					R.string.login_get_info_failed, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			screen.hideProgress();
			Toast.makeText(screen.getApplicationContext(),
					R.string.login_connection_failed, Toast.LENGTH_LONG)
					.show();
			break;
		case 10:
			screen.hideProgress();
			// The dialog is built only while the screen is visible, but the progress indicator is
			// hidden in either case.
			if (screen.visible) {
  		    	DialogBuilder builder = new DialogBuilder(screen);
  		    	
  		    	builder.setTitle(R.string.login_register_succeed)
  		    		.setMessage( (String) msg.obj)
  		    		.setPositiveButton(R.string.dialog_ok, null)
  		    		.create();
			}
			break;
		case 2:
			screen.hideProgress();
			// The URL is compared with the screen's two constants: the guide URL opens dialog 1
			// and the terms URL opens dialog 2. Any other URL only hides the progress indicator.
			String url = (String) msg.obj;
			if (url.equals(LoginScreen.GUIDE_URL))
				screen.showDialog(1);
			else if (url.equals(LoginScreen.TERMS_URL))
				screen.showDialog(2);
			break;
		case 73:
			// Only arg1 equal to 1 stores the SMS info and triggers onSmsInfoLoaded. Other arg1
			// values leave the progress indicator showing.
			switch (msg.arg1) {
			case 1:
				screen.hideProgress();
				screen.smsInfo = (Label) msg.obj;
				screen.onSmsInfoLoaded();
				break;

			default:
				break;
			}
			break;
		default:
			break;
			
		}
	}
}
