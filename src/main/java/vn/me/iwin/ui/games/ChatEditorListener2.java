/*
 * Routes Cờ tướng's chat-bar Enter through ChatEditorActionListener, reaching
 * CoTuongBoardActivity.sendChat.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng's chat bar: Enter sends the chat, as ChatEditorActionListener. */
final class ChatEditorListener2 implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	ChatEditorListener2(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The key-up filter and the handled result come from the delegate.
		return new ChatEditorActionListener(activity).onEditorAction(v, actionId, event);
	}
}
