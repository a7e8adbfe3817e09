/*
 * Dialog button listener that sends a registration SMS from the top-up screen. The message goes to
 * the item's recipient, and its text is the item's prefix followed by the account name. The sent
 * and delivered results come back later as app-local broadcasts. The immediate toast only reports
 * whether sendTextMessage threw.
 */
package vn.me.iwin.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.MessageBox;

final class SendSmsDialogListener implements DialogInterface.OnClickListener {
	
	private ChargeMoneyActivity activity;
	private MessageBox item;
	
	SendSmsDialogListener(ChargeMoneyActivity act, MessageBox item) {
		activity = act;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		// A null service center address makes SmsManager use the default SMS center.
		String scAddress = null;
		String destinationAddress = item.recipient;
		String text = item.prefix + GlobalConfig.account.name;
	    // The send result comes back as the SMS_SENT broadcast, the delivery report as SMS_DELIVERED.
	    PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, 
	    		new Intent("SMS_SENT").setPackage(activity.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
	    // Setting the package on each intent keeps both broadcasts inside this app. Both use
	    // request code 0 and differ by action.
	    PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0,
	    		new Intent("SMS_DELIVERED").setPackage(activity.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
	 
		// Any exception from sending shows a failure toast and returns before the success toast.
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(destinationAddress, 
					scAddress, text, sentPI, deliveredPI);     
		} catch (Exception e) {
			Toast.makeText(
					activity, 
					R.string.toast_msg_send_sms_failed,
					Toast.LENGTH_LONG).show();
				return;
		}
		// This toast means only that the send was handed off. The real outcome arrives through the
		// SMS_SENT broadcast.
		Toast.makeText(
				activity, 
				R.string.toast_msg_send_sms_succeeded,
			Toast.LENGTH_SHORT).show();
	}
}
