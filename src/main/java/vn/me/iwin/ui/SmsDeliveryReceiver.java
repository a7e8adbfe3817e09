/*
 * Broadcast receiver for SMS delivery reports that toasts delivered or not delivered.
 */
package vn.me.iwin.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsDeliveryReceiver extends BroadcastReceiver {

	private ChargeMoneyActivity activity;
	
	SmsDeliveryReceiver(ChargeMoneyActivity act) {
		super();
		activity = act;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only RESULT_OK and RESULT_CANCELED produce a toast, and other result codes are silent.
		// The toast uses the activity's context, not the one passed to onReceive.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity.getBaseContext(), "SMS delivered", 
					Toast.LENGTH_SHORT).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(activity.getBaseContext(), "SMS not delivered", 
					Toast.LENGTH_SHORT).show();
			break;                        
		}
	}
}
