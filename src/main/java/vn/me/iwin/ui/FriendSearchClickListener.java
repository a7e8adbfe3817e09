/*
 * OK button of the add-friend dialog. It records the typed nick in lastQuery, requests the add and
 * closes dialog 2. The result arrives as reply 32.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the add-friend dialog: sends the entered nick and closes dialog 2.
 */
final class FriendSearchClickListener implements DialogInterface.OnClickListener {
	private FriendListActivity activity;
	private EditText input;

	FriendSearchClickListener(FriendListActivity act, EditText nick) {
		activity = act;
		input = nick;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.lastQuery = input.getText().toString();
		activity.addFriend(activity.lastQuery);
		activity.dismissDialog(2);
	}
}
