/*
 * Applies server replies to the avatar shop screen by writing the activity's fields and refreshing
 * its views. Message what 40 follows a profile load: it records the player's gender and requests
 * both the shop items and the player's own items. Message what 101 carries shop data chosen by
 * arg1: categories, item pages, item details, purchase results and the worn items. Message what 79
 * with arg1 4 signals a ready image. Item details pass through activity.cache, which
 * AvatarItemClickListener3 checks before asking the server, so a detail fetched once is later
 * shown without a request.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ItemDetail;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.Item;
import vn.me.iwin.model.ItemList;
import vn.me.iwin.model.Notice;
import vn.me.iwin.ui.views.DialogBuilder;

final class AvatarShopHandler extends Handler
{

	private AvatarShopActivity activity;
	
	AvatarShopHandler(AvatarShopActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	       default:
	          break;

	       case 40:
	          // Acts only on a successful load (arg1 1) with a profile present. The gender is kept
	          // in playerGender and sent with both requests. requestItems also carries the
	          // requested category and the page index.
	          if (msg.arg1 == 1 && GlobalConfig.account.profile != null)
	          {
	             activity.playerGender = GlobalConfig.account.profile.gender;
	             GameRequests.requestItems(activity.requestCategoryId, activity.playerGender, activity.pageIndex);
	             GameRequests.requestPlayerItems(GlobalConfig.account.name, activity.playerGender);
	          }
	          break;

	       case 101:
	          switch (msg.arg1)
	          {
	             default:
	                break;

	             case 1:
	                ArrayList newItems = (ArrayList) msg.obj;

	                // An empty list changes nothing. Otherwise currentCategoryId is taken from the
	                // first item's quantity field. Each item not yet listed is then appended, and
	                // the category view is rebuilt once after the loop.
	                if (newItems.size() > 0)
	                {
	                   activity.currentCategoryId = ((Item) newItems.get(0)).quantity;
	                   Iterator itemIterator = newItems.iterator();
	                   Item item;

	                   while (itemIterator.hasNext())
	                   {
	                      item = (Item) itemIterator.next();
	                      // Categories already listed are not added again.
	                      if (!AvatarShopActivity.hasCategory(activity,item)) {
	                         activity.categories.add(item);
	                      }
	                   }

	                   activity.refreshCategories();
	                }

	                break;

	             case 2:
	                // A new page for the category already loaded is merged; any other
	                // list replaces shopData.
	                if (activity.shopData != null && activity.shopData.id == activity.requestCategoryId) {
	                   AvatarShopActivity.mergeItems(activity, (ItemList) msg.obj);
	                } else {
	                   activity.shopData = (ItemList) msg.obj;
	                }
	                // Both branches end by redrawing the item list from shopData.
	                AvatarShopActivity.showItems(activity);
	                break;

	             case 5:
	                ItemDetail detail = (ItemDetail) msg.obj;
	                // A null detail is dropped, with no caching and no display.
	                if (detail == null) {
	                   break;
	                }

	                // The first detail cached for an id is kept, while every reply is still
	                // displayed.
	                if (!activity.cache.containsKey(detail.id)) {
	                   activity.cache.put(Integer.valueOf(detail.id), detail);
	                }

	                AvatarShopActivity.showItemDetail(activity, detail);
	                break;

	             case 6:
	                // The success string is the default text. A non-zero kind replaces it with the
	                // notice's own message. A null notice shows nothing and leaves the cart
	                // untouched.
	                Notice notice = (Notice) msg.obj;
	                String message = activity.getResources().getString(R.string.avatar_success_bought);
	                if (notice != null)
	                {
	                   if (notice.kind == 0)
	                   {
	                      // With kind 0 the cart is emptied, the selection and total are reset,
	                      // and the grid is invalidated so its cells are redrawn against the empty
	                      // cart.
	                      activity.cart.clear();
	                      activity.resetSelection();
	                      activity.updateTotal();
	                      activity.avatarGrid.invalidateViews();
	                   } else {
	                      message = notice.message;
	                   }

	                   DialogBuilder dlg = new DialogBuilder(activity);
	                   dlg.setMessage(message);
	                   dlg.setPositiveButton(R.string.dialog_ok, null);
	                   dlg.create();
	                }

	                break;

	             case 12:
	                // avatarData is replaced even by a null reply, in which case no detail or
	                // image is requested.
	                activity.avatarData = (Group) msg.obj;
	                // Each worn item's detail is requested. Its image (type 4) is queued only when
	                // no stored path exists, and the loader is woken once per batch.
	                if (activity.avatarData != null && activity.avatarData.members != null)
	                {
	                   Iterator memberIterator = activity.avatarData.members.iterator();
	                   while (memberIterator.hasNext())
	                   {
	                      // Members are boxed Integers; each id drives both a detail request and
	                      // the stored-image check for kind 4.
	                      int itemId = ((Integer) memberIterator.next()).intValue();
	                      GameRequests.requestItemDetail(itemId);
	                      String path = ImageStorage.getImagePath(activity.getBaseContext(), 4, itemId);
	                      if (TextUtils.isEmpty(path)) {
	                         activity.imageLoader.enqueue(4, itemId);
	                      }
	                   }

	                   activity.imageLoader.wakeWaiters();
	                }

	                break;
	          }
	          break;

	       case 79:
	          switch (msg.arg1)
	          {
	             case 4:
	            	// The grid adapter may not exist yet when an image arrives. arg2 is passed on to
	            	// the preview.
	            	if (activity.avatarItemAdapter != null) {
	                  activity.avatarItemAdapter.notifyDataSetChanged();
	            	}
	                activity.avatarView.invalidateAvatar(msg.arg2);
	                break;
	          }
	          break;
	    }
	}
}
