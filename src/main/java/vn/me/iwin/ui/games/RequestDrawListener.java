/*
 * Sends the draw offer through GameRequests with the Caro session's state and type; which is not
 * read, so every button wired to this listener offers the draw.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Caro dialog 14 "yes": offers the opponent a draw. */
final class RequestDrawListener implements DialogInterface.OnClickListener {
	private CaroBoardActivity activity;

	RequestDrawListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.offerDraw(activity.session.state, activity.session.type);
	}
}
