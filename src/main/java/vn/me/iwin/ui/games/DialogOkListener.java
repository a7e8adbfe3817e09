/*
 * Dismisses the dialog it is attached to. The activity passed in is not stored.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

/** Tetris result dialog OK: closes the result. */
final class DialogOkListener implements DialogInterface.OnClickListener {
	DialogOkListener(TetrisBoardActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
