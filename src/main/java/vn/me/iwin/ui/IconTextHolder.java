package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for the icon and title views of one list row.
 */
final class IconTextHolder {

	ImageView icon;
	TextView title;

	IconTextHolder() {

	}

}
