/*
 * Click listener for a StyledDialog's negative button. It reads the builder's negativeListener at
 * each click, so a listener set on the builder after this object is built still applies, and
 * passes the dialog with BUTTON_NEGATIVE.
 */
package vn.me.iwin.ui.views;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	private DialogBuilder builder;
	private StyledDialog dialog;

	NegativeClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismisses first, as DialogItemClickListener does; a null listener only closes the dialog.
		dialog.dismiss();
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
