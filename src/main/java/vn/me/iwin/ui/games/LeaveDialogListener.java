package vn.me.iwin.ui.games;

import android.content.DialogInterface;

final class LeaveDialogListener implements DialogInterface.OnClickListener {
	private XiDachBoardActivity activity;

	LeaveDialogListener(XiDachBoardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every button of this dialog calls sendChat; the which argument is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendChat();
	}
}
