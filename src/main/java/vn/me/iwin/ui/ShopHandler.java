/*
 * Runs on the shop screen's thread. It applies a completed purchase to the cached account, shows a
 * newly received item list, and places a downloaded avatar image into its row when that row is
 * visible.
 */
package vn.me.iwin.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.Balance;

final class ShopHandler extends Handler {

	private ShopActivity activity;

	ShopHandler(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// arg1 is the bought avatar id. Its price is deducted locally and the account's avatar is
		// set to it.
		case 43:
			activity.showDialog(3);
			int avatarId = msg.arg1;
			GlobalConfig.account.addMoney(-activity.priceOf(avatarId));
			GlobalConfig.account.rank = (short) avatarId;
			break;
		case 39:
			// The received list replaces the stored items before showItems displays it.
			activity.items = (ArrayList) msg.obj;
			ShopActivity.showItems(activity, activity.items);
			break;
		case 38:
			// Only visible rows are searched, because the child views exist only for them.
			int first = activity.itemList.getFirstVisiblePosition();
			int last = activity.itemList.getLastVisiblePosition();
			int loadedAvatarId = msg.arg2;
			String path = ImageStorage.getImagePath(activity, -1, loadedAvatarId);
			Bitmap image = null;
			// With no stored path the bitmap stays null, so the matching row's image is cleared.
			if (!TextUtils.isEmpty(path))
				image = BitmapFactory.decodeFile(path);
			int i;
			for (i = first; i <= last; i++) {
				Balance item = (Balance) activity.adapter.getItem(i);
				if (item.rank == loadedAvatarId) {
					// List children are numbered from the first visible row. For example, with
					// first 5 and a match at position 7, the row is child 2. The loop stops at the
					// first row whose rank matches.
					View v = activity.itemList.getChildAt(i - first);
					ShopAvatarHolder holder = (ShopAvatarHolder) v.getTag();
					holder.avatarImage.setImageBitmap(image);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

}
