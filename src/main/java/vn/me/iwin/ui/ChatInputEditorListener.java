/*
 * Maps the enter key (IME_NULL) and the keyboard's send action on the chat input to the activity's
 * onSendClicked, passing the text view.
 */
package vn.me.iwin.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Enter or the keyboard's send action sends the typed message, as the send button does.
 */
final class ChatInputEditorListener implements TextView.OnEditorActionListener {
	private ChatFriendsActivity activity;

	ChatInputEditorListener(ChatFriendsActivity act) {
		activity = act;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
			activity.onSendClicked(v);
			// Returning true marks the action as handled; any other action returns false and keeps
			// its default behaviour.
			return true;
		}
		return false;
	}
}
