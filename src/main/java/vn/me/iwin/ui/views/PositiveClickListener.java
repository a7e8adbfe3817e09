/*
 * Click listener for a StyledDialog's positive button. Both builder fields are read at each click;
 * when positiveDismisses is false the dialog stays open and positiveListener runs with it still
 * showing.
 */
package vn.me.iwin.ui.views;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	private DialogBuilder builder;
	private StyledDialog dialog;

	PositiveClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismisses first, as DialogItemClickListener does, unless the builder leaves that to the
		// listener; a null listener only closes the dialog.
		if (builder.positiveDismisses) {
			dialog.dismiss();
		}
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
