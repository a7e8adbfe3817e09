/*
 * View holder for one avatar item cell. It keeps two image views and two text views, plus the
 * AvatarActivity passed to the constructor.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendInviteListener {

    ImageView icon;
    ImageView statusIcon;
    TextView nameText;
    TextView priceText;
    private AvatarActivity activity;

    FriendInviteListener(AvatarActivity activity) {
        this(activity, (byte) 0);
    }

    private FriendInviteListener(AvatarActivity activity, byte b) {
        this.activity = activity;
    }
}
