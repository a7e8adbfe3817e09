/*
 * Click listener for a StyledDialog's neutral button. It reads the builder's neutralListener at
 * each click, so a listener set on the builder after this object is built still applies, and
 * passes the dialog with BUTTON_NEUTRAL.
 */
package vn.me.iwin.ui.views;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
	private DialogBuilder builder;
	private StyledDialog dialog;

	NeutralClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismisses first, as DialogItemClickListener does; a null listener only closes the dialog.
		dialog.dismiss();
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
	}
}
