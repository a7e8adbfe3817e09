package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ItemDetail;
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
      activity.selectedItem = (ServerInfo) activity.shopData.items.get(position);
      // Cached details are shown at once. Otherwise the detail is requested, and
      // AvatarShopHandler case 5 caches it and shows it when it arrives.
      if (!activity.cache.containsKey(activity.selectedItem.id)) {
         GameRequests.requestItemDetail(activity.selectedItem.id);
      } else {
         ItemDetail detail = (ItemDetail) activity.cache.get(activity.selectedItem.id);
         AvatarShopActivity.showItemDetail(activity, detail);
      }
   }
}
