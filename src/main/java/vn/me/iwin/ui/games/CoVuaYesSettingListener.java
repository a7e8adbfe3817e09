/*
 * Sends answerDraw with true for the table named by the state and type of the activity's
 * tableInfo.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Cờ vua dialog 12 "yes": agrees to the opponent's draw offer. */
final class CoVuaYesSettingListener implements DialogInterface.OnClickListener {
	private CoVuaBoardActivity activity;

	CoVuaYesSettingListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog and button arguments are unused.
		GameRequests.answerDraw(activity.tableInfo.state, activity.tableInfo.type, true);
	}
}
