/*
 * Holds the price, description, item, lock and select views of one avatar shop row, together with
 * the owning shop screen.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AvatarShopItemHolder {

	private AvatarShopActivity activity;

	TextView priceText;
	TextView descriptionText;
	ImageView itemIcon;
	ImageView lockIcon;
	ImageView selectIcon;

	AvatarShopItemHolder(AvatarShopActivity activity) {
		this.activity = activity;
	}

}
