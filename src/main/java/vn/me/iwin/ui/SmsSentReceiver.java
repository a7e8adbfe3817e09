/*
 * Broadcast receiver for the SMS sent result that shows a short toast for each known result code.
 */
package vn.me.iwin.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

final class SmsSentReceiver extends BroadcastReceiver {
	
	private ChargeMoneyActivity activity;
	
	SmsSentReceiver(ChargeMoneyActivity act) {
		super();
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The result code is set by the system before this broadcast is delivered. RESULT_OK means
		// sent, and the four SmsManager error codes each get their own toast. Any other code shows
		// nothing.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity.getBaseContext(), "SMS sent", 
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(activity.getBaseContext(), "Generic failure", 
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(activity.getBaseContext(), "No service", 
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(activity.getBaseContext(), "Null PDU", 
					Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(activity.getBaseContext(), "Radio off", 
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
