package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Cờ vua result dialog OK: closes the result. */
final class ResultOkListener implements DialogInterface.OnClickListener {
	private CoVuaBoardActivity activity;

	ResultOkListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
