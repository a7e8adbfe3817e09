/*
 * Dialog button listener that finishes the items shop activity, reached through the handler that
 * created the dialog.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	
	private ItemsShopHandler handler;
	
	FinishDialogListener(ItemsShopHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
