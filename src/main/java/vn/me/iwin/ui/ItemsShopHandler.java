package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.ui.views.DialogBuilder;

final class ItemsShopHandler extends Handler  {
	
	final ItemsShopActivity activity;
	
	ItemsShopHandler(ItemsShopActivity act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Messages arriving while the activity is not in front (the avatar shop above it gets 101/1
		// and 10 too) or after it is marked destroyed are dropped.
		boolean inFront = !activity.destroyed && activity.visible;
		if (inFront) {
			switch (msg.what) {
			case 101:
				switch (msg.arg1) {
				case 1:
					activity.hideProgress();
					ArrayList items = (ArrayList) msg.obj;
					// Each loaded list gets a new adapter; only arg1 == 1 is handled.
					activity.adapter = new ShopIconAdapter(activity, items);
					activity.itemsView.setAdapter(activity.adapter);
					
					activity.onShopListLoaded();
					break;
				}
				break;
			case 10:
				activity.hideProgress();
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setMessage(String.valueOf(msg.obj)).setPositiveButton(
						R.string.common_close, new FinishDialogListener(ItemsShopHandler.this));
				builder.create();
				break;
			case 40:
				if (msg.arg1 == 1) {
					// The root categories are requested only when arg1 is 1 and the account holds a profile.
					if (GlobalConfig.account.profile != null) {
						GameRequests.requestShopCategories(0, GlobalConfig.account.profile.gender, (byte) 0);
					}
				}
				break;
			}
		}
	}
}
