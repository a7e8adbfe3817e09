/*
 * Forwards the IME action of dialog 7's field to a new ChatInputEditorListener for the Tetris
 * activity and returns its result, which tells the text view whether the action was consumed.
 */
package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Tetris dialog 7, the IME action of its field, as ChatInputEditorListener. */
final class TetrisEditorActionListener implements TextView.OnEditorActionListener {
	private TetrisBoardActivity activity;

	TetrisEditorActionListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return new ChatInputEditorListener(activity).onEditorAction(v, actionId, event);
	}
}
