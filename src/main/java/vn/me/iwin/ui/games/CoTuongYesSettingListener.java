/*
 * Sends answerDraw with true, using the state and type of the activity's tableState.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Cờ tướng dialog 12 "yes": agrees to the opponent's draw offer. */
final class CoTuongYesSettingListener implements DialogInterface.OnClickListener {
	private CoTuongBoardActivity activity;

	CoTuongYesSettingListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the flag differs from CoTuongNoSettingListener. The dialog arguments are unused.
		GameRequests.answerDraw(activity.tableState.state, activity.tableState.type, true);
	}
}
