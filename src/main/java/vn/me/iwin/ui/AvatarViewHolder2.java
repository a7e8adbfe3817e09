/*
 * Holds the icon, label and badge views of one avatar row so a recycled row is not looked up
 * again.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AvatarViewHolder2 {
	ImageView icon;
	TextView label;
	ImageView badge;
}
