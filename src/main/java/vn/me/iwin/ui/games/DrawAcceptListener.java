/*
 * Sends answerDraw with true, taking state and type from the activity's gameSession.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Tetris dialog 12 "yes": agrees to the opponent's draw offer. */
final class DrawAcceptListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	DrawAcceptListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// DrawRejectListener sends the same call with false.
		GameRequests.answerDraw(activity.gameSession.state, activity.gameSession.type, true);
	}
}
