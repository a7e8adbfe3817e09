/*
 * Handles taps in the items shop list. Only position 0 opens the avatar shop, passing that row's
 * adapter id as the category_id extra. Taps on any other position do nothing.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemsShopItemClickListener implements AdapterView.OnItemClickListener {
	
	private ItemsShopActivity activity;
	
	ItemsShopItemClickListener(ItemsShopActivity act) {
		activity = act;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The id is read from the adapter and narrowed to int before the switch, so it is computed
		// for every tap.
		int categoryId = (int) activity.adapter.getItemId(position);
		switch (position) {
		case 0:
			Intent viewAvatars = new Intent(activity, AvatarShopActivity.class);
			
			viewAvatars.putExtra("category_id", categoryId);
			
			activity.startActivity(viewAvatars);
			break;
		}
	}
}
