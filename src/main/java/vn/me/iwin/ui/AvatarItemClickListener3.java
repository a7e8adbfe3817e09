package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Account;
import vn.me.iwin.model.ServerInfo;

final class AvatarItemClickListener3 implements AdapterView.OnItemClickListener
{
   private AvatarShopActivity activity;
   
   AvatarItemClickListener3(AvatarShopActivity ac) {
	   activity = ac;
   }
   
   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id)
   {
      activity.selectedItem = (ServerInfo) activity.itemList.items.get(position);
      // Cached accounts are shown at once. Otherwise the account is requested, and
      // AvatarShopHandler case 5 caches it and shows it when it arrives.
      if (!activity.accountCache.containsKey(activity.selectedItem.id)) {
         GameRequests.requestAccount(activity.selectedItem.id);
      } else {
         Account account = (Account) activity.accountCache.get(activity.selectedItem.id);
         AvatarShopActivity.access$600(activity, account);
      }
   }
}
