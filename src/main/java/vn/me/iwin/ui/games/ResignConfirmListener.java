/*
 * Sends the resignation for the Tetris table through GameRequests with gameSession's state and
 * type; this listener changes no local state itself, and the outcome is left to the server's
 * reply.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Tetris dialog 13 "yes": resigns; the result comes back as reply 37. */
final class ResignConfirmListener implements DialogInterface.OnClickListener {
	private TetrisBoardActivity activity;

	ResignConfirmListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.resign(activity.gameSession.state, activity.gameSession.type);
	}
}
