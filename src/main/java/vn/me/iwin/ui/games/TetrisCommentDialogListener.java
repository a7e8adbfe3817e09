package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Tetris dialog 6 OK: sends the feedback to the admins. */
final class TetrisCommentDialogListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	TetrisCommentDialogListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.sendComment(5, activity.feedbackInput.getText().toString());
	}
}
