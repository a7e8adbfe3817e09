/*
 * Sends offerDraw for the table given by the state and type of the activity's tableState. The
 * dialog arguments are unused.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Cờ tướng dialog 14 "yes": offers the opponent a draw. */
final class DrawConfirmYesListener implements DialogInterface.OnClickListener {
	private CoTuongBoardActivity activity;

	DrawConfirmYesListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.offerDraw(activity.tableState.state, activity.tableState.type);
	}
}
