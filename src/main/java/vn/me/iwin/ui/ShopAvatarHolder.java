/*
 * Holder for a shop avatar row's name, price, status and avatar views.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ShopAvatarHolder {

    TextView nameText;
    TextView priceText;
    ImageView statusIcon;
    ImageView avatarImage;
}
