/*
 * Reads the dialog field through ChatDialogOkListener.input, sends non-empty text with the shared
 * Session's state and type, then closes dialog 7.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/** Cờ tướng and Tetris dialog 7, the IME action of its field: sends the text as table chat and closes it. */
final class ChatInputEditorListener implements TextView.OnEditorActionListener {
	private Activity activity;

	ChatInputEditorListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter comes as a key down and a key up: act once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		// Precondition: the activity must be one of the boards that input maps to a field, since
		// other types get null there.
		String text = ChatDialogOkListener.input(activity).getText().toString();
		// Empty text is not sent, but the dialog still closes below.
		if (text.length() > 0) {
			GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type, text);
		}
		activity.dismissDialog(7);
		return true;
	}
}
