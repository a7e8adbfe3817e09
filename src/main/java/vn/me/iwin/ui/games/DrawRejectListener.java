/*
 * Sends answerDraw with false, taking state and type from the activity's gameSession.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Tetris dialog 12 "no": refuses the opponent's draw offer. */
final class DrawRejectListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	DrawRejectListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the flag differs from DrawAcceptListener.
		GameRequests.answerDraw(activity.gameSession.state, activity.gameSession.type, false);
	}
}
