/*
 * Holds the thumbnail, badge, name, money and status views of one list row.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	ImageView thumbnail;
	ImageView statusBadge;
	TextView nameView;
	TextView moneyView;
	TextView statusView;
}
