/*
 * Dismisses the clicked dialog and does nothing else; no reference to the Cờ vua activity is kept.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Cờ vua result dialog OK: closes the result. */
final class ResultOkListener implements DialogInterface.OnClickListener {
	ResultOkListener(CoVuaBoardActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
