/*
 * On confirmation, swaps a cart entry for the selected item. The entry's shop item, if still
 * found, has its secure flag cleared. The entry then leaves the cart, and selectedItem is added
 * under requestCategoryId. Last, the grid is redrawn and the total recomputed.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.model.ServerInfo;

final class PurchaseConfirmListener implements DialogInterface.OnClickListener
{
	private AvatarShopActivity activity;
	
	private AvatarCartItem item; 
	
	PurchaseConfirmListener(AvatarShopActivity ac, AvatarCartItem item) {
		activity = ac;
		this.item = item;
	}
	
   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      ServerInfo serverInfo = AvatarShopActivity.findItemById(activity, item.itemId);
      if (serverInfo != null) {
         serverInfo.secure = false;
      }
      activity.cart.removeItem(item);
      activity.cart.addItem(activity.selectedItem, activity.requestCategoryId);
      activity.avatarGrid.invalidateViews();
      activity.updateTotal();
   }
}
