package vn.me.iwin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one room list row: its root view, the name, money and status texts, the avatar and
 * the online icon.
 */
final class RoomItemHolder {
	
	View row;
	TextView name;
	TextView money;
	TextView status;
	ImageView avatar;
	ImageView onlineIcon;	
	
	RoomItemHolder() {
		
	}
	
}
