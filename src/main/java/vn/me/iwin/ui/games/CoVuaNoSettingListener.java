/*
 * Sends answerDraw with false, using the state and type of the activity's tableInfo.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/** Cờ vua dialog 12 "no": refuses the opponent's draw offer. */
final class CoVuaNoSettingListener implements DialogInterface.OnClickListener {
	private CoVuaBoardActivity activity;

	CoVuaNoSettingListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// CoVuaYesSettingListener differs only in sending true.
		GameRequests.answerDraw(activity.tableInfo.state, activity.tableInfo.type, false);
	}
}
