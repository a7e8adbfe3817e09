/*
 * Editor listener on the add-friend nick field. On enter, done or send it calls addFriend with the
 * field's text, then dismisses dialog 2. Unlike the OK button, it does not store lastQuery.
 */
package vn.me.iwin.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's done/send action in the add-friend dialog sends the nick and closes dialog 2.
 */
final class FriendAddEditorListener implements TextView.OnEditorActionListener {
	private FriendListActivity activity;
	private EditText input;

	FriendAddEditorListener(FriendListActivity act, EditText nick) {
		activity = act;
		input = nick;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers the enter key of a hardware keyboard.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEND) {
			activity.addFriend(input.getText().toString());
			// dismissDialog keeps the managed dialog for reuse, so the typed nick is still there
			// when it is shown again.
			activity.dismissDialog(2);
			return true;
		}
		return false;
	}
}
