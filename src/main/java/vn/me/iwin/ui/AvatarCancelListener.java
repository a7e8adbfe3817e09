package vn.me.iwin.ui;

import android.content.DialogInterface;

final class AvatarCancelListener implements DialogInterface.OnClickListener
{
	private AvatarShopActivity activity;

	AvatarCancelListener(AvatarShopActivity ac) {
		activity = ac;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
		// OK of the buy confirmation: buys every item in the cart.
		activity.cart.submitSelectedIds();
	}
}
