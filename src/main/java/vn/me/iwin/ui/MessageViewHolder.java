/*
 * Holds one inbox row's views so the adapter can rebind them without lookups, along with the
 * adapter that created it.
 */
package vn.me.iwin.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the inbox list.
 */
final class MessageViewHolder {

	TextView fromNameView;
	TextView contentView;
	ImageView unreadIconView;
	Button addFriendButton;
	private MessagesAdapter parent;

	MessageViewHolder(MessagesAdapter adapter) {
		parent = adapter;
	}
}
