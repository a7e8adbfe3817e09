/*
 * Answers yes to the opponent's draw offer, with the Caro session's state and type as they stand
 * when the button is tapped.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Caro dialog 12 "yes": agrees to the opponent's draw offer. */
final class AcceptDrawListener implements DialogInterface.OnClickListener {
	private CaroBoardActivity activity;

	AcceptDrawListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.answerDraw(activity.session.state, activity.session.type, true);
	}
}
