/*
 * Dialog button listener that holds a MessagesActivity, and its onClick takes no action.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class MessageDialogListener implements DialogInterface.OnClickListener {

	private MessagesActivity activity;

	MessageDialogListener(MessagesActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
