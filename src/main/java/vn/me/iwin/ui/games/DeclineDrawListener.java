/*
 * Sends answerDraw with false, taking state and type from the activity's session field.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Caro dialog 12 "no": refuses the opponent's draw offer. */
final class DeclineDrawListener implements DialogInterface.OnClickListener {
	private CaroBoardActivity activity;

	DeclineDrawListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Caro keeps its table in session, where the chess boards use tableState or tableInfo.
		GameRequests.answerDraw(activity.session.state, activity.session.type, false);
	}
}
