/*
 * Forwards Enter in Cờ tướng's private message field to a new ReplyEditorActionListener and
 * returns its result.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng's private message dialog: Enter sends the message, as ReplyEditorActionListener. */
final class ReplyEditorListener implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	ReplyEditorListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return new ReplyEditorActionListener(activity).onEditorAction(v, actionId, event);
	}
}
