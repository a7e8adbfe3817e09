package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Account;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.Item;
import vn.me.iwin.model.ItemList;
import vn.me.iwin.model.Notice;
import vn.me.iwin.ui.views.DialogBuilder;

/**
 * Dispatches avatar shop replies by msg.what, then by msg.arg1, on the looper it was created on.
 */
final class AvatarShopHandler extends Handler
{

	private AvatarShopActivity activity;
	
	AvatarShopHandler(AvatarShopActivity a) {
		super();
		activity = a;
	}
	
	public final void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	       default:
	          break;

	       case 40:
	          // Only a successful reply (arg1 1) with a loaded profile triggers the item and user
	          // data requests.
	          if (msg.arg1 == 1 && GlobalConfig.data.profile != null)
	          {
	             activity.profileContent = GlobalConfig.data.profile.content;
	             GameRequests.requestItems(activity.categoryId, activity.profileContent, activity.requestParam);
	             GameRequests.requestUserData(GlobalConfig.data.userName, activity.profileContent);
	          }
	          break;

	       case 101:
	          switch (msg.arg1)
	          {
	             default:
	                break;

	             case 1:
	                ArrayList newItems = (ArrayList) msg.obj;

	                // An empty batch changes nothing. For a non-empty batch, quantity is taken
	                // from its first item.
	                if (newItems.size() > 0)
	                {
	                   activity.quantity = ((Item) newItems.get(0)).quantity;
	                   Iterator itemIterator = newItems.iterator();
	                   Item item;

	                   while (itemIterator.hasNext())
	                   {
	                      item = (Item) itemIterator.next();
	                      // Items for which access$700 returns true are not added.
	                      if (!AvatarShopActivity.access$700(activity,item)) {
	                         activity.shopItems.add(item);
	                      }
	                   }

	                   activity.showItems();
	                }

	                break;

	             case 2:
	                // A new list for the category already loaded goes to access$500; any other
	                // list replaces itemList.
	                if (activity.itemList != null && activity.itemList.id == activity.categoryId) {
	                   AvatarShopActivity.access$500(activity, (ItemList) msg.obj);
	                } else {
	                   activity.itemList = (ItemList) msg.obj;
	                }
	                AvatarShopActivity.access$2000(activity);
	                break;

	             case 5:
	                Account account = (Account) msg.obj;
	                if (account == null) {
	                   break;
	                }

	                // The first account cached for an id is kept, while every reply is still
	                // displayed.
	                if (!activity.accountCache.containsKey(account.id)) {
	                   activity.accountCache.put(Integer.valueOf(account.id), account);
	                }

	                AvatarShopActivity.access$600(activity, (Account) msg.obj);
	                break;

	             case 6:
	                Notice notice = (Notice) msg.obj;
	                String message = activity.getResources().getString(R.string.avatar_success_bought);
	                // A null notice shows nothing. Kind 0 clears the cart and reloads; any other
	                // kind shows its own message instead of the success text.
	                if (notice != null)
	                {
	                   if (notice.kind == 0)
	                   {
	                      activity.cart.clear();
	                      activity.reload();
	                      activity.updateCartView();
	                      activity.listView.invalidateViews();
	                   } else {
	                      message = notice.message;
	                   }

	                   DialogBuilder dlg = new DialogBuilder(activity);
	                   dlg.setMessage(message);
	                   dlg.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null);
	                   dlg.create();
	                }

	                break;

	             case 12:
	                activity.group = (Group) msg.obj;
	                // Each member's account is requested. Its image (type 4) is queued only when
	                // no stored path exists, and the loader is started once per batch.
	                if (activity.group != null && activity.group.members != null)
	                {
	                   Iterator memberIterator = activity.group.members.iterator();
	                   while (memberIterator.hasNext())
	                   {
	                      int friendId = ((Integer) memberIterator.next()).intValue();
	                      GameRequests.requestAccount(friendId);
	                      String path = ImageStorage.getImagePath(activity.getBaseContext(), 4, friendId);
	                      if (TextUtils.isEmpty(path)) {
	                         activity.imageLoader.enqueue(4, friendId);
	                      }
	                   }

	                   activity.imageLoader.start();
	                }

	                break;
	          }
	          break;

	       case 79:
	          switch (msg.arg1)
	          {
	             case 4:
	            	// listAdapter may not exist yet when an image arrives. arg2 is passed on to
	            	// the preview.
	            	if (activity.listAdapter != null) {
	                  activity.listAdapter.notifyDataSetChanged();
	            	}
	                activity.preview.onImageLoaded(msg.arg2);
	                break;
	          }
	          break;
	    }
	}
}
