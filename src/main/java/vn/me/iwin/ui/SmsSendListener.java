/*
 * Prepares a registration SMS in the phone's messaging app rather than sending it itself.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of dialog 7, the SMS charge confirmation: opens the SMS app with the registration text
 * addressed to the server's number; the user sends it there.
 */
final class SmsSendListener implements DialogInterface.OnClickListener {

	private LoginScreen screen;

	SmsSendListener(LoginScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The smsto URI addresses the message to autoRegisterInfo.text, and the sms_body extra
		// prefills the text from smsText(). The user still has to press send.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + screen.autoRegisterInfo.text));
		intent.putExtra("sms_body", screen.smsText());
		screen.startActivity(intent);
	}
}
