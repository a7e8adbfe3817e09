/*
 * Passes the Tetris feedback dialog's click, with its dialog and which, to a new
 * FeedbackOkListener built on the same activity, which reads and sends the text.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tetris's feedback dialog: OK sends the text, as FeedbackOkListener. */
final class TetrisCommentDialogListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	TetrisCommentDialogListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new FeedbackOkListener(activity).onClick(dialog, which);
	}
}
