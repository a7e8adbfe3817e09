/*
 * Sends offerDraw for the table named by the state and type of the activity's tableInfo. The
 * dialog arguments are unused.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Cờ vua dialog 14 "yes": offers the opponent a draw. */
final class DrawYesListener implements DialogInterface.OnClickListener {
	private CoVuaBoardActivity activity;

	DrawYesListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.offerDraw(activity.tableInfo.state, activity.tableInfo.type);
	}
}
