/*
 * Sends offerDraw with the state and type of the activity's gameSession. The dialog and button
 * arguments are unused.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Tetris dialog 14 "yes": offers the opponent a draw. */
final class DrawConfirmListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	DrawConfirmListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.offerDraw(activity.gameSession.state, activity.gameSession.type);
	}
}
