package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Confirm-button listener of the shop that sends a purchase for the selected item's rank.
 * selectedItem must be set before the dialog is clicked.
 */
final class ShopConfirmListener implements DialogInterface.OnClickListener {

	private ShopActivity activity;

	ShopConfirmListener(ShopActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		GameRequests.purchaseItem(activity.selectedItem.rank);
	}

}
