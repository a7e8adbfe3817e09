/*
 * Sends the Caro resignation through GameRequests, taking state and type from the activity's
 * session field, while Tetris uses gameSession; no local state changes here.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Caro dialog 13 "yes": resigns; the result comes back as reply 37. */
final class ResignListener implements DialogInterface.OnClickListener {
	private CaroBoardActivity activity;

	ResignListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.resign(activity.session.state, activity.session.type);
	}
}
