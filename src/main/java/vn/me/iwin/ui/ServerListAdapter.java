/*
 * Builds the rows of ChooseServerActivity's server list. Each item is a ChatMessage whose text is
 * the name shown, while sender and type identify the server. Rows are recycled through a holder
 * kept in the view's tag, and each row's icon is compared with activity.manager.current on every
 * bind.
 */
package vn.me.iwin.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.ChatMessage;

/**
 * Rows of the server list: the server's name, and a green mark on the current server.
 */
final class ServerListAdapter extends BaseAdapter {

	private ChooseServerActivity activity;
	private ArrayList servers;

	ServerListAdapter(ChooseServerActivity activity, ArrayList servers) {
		this.activity = activity;
		this.servers = servers;
	}

	public final int getCount() {
		return servers.size();
	}

	public final Object getItem(int position) {
		return servers.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A NormalPlayerActionListener is used only as the row's view holder; it is created with a
		// new row and recovered from the tag when a row is reused.
		NormalPlayerActionListener holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.server_list_item, parent, false);
			holder = new NormalPlayerActionListener();
			holder.label = (TextView) convertView.findViewById(R.id.server_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.server_icon);
			convertView.setTag(holder);
		} else {
			holder = (NormalPlayerActionListener) convertView.getTag();
		}
		ChatMessage server = (ChatMessage) servers.get(position);
		ChatMessage current = activity.manager.current;
		holder.label.setText(server.text);
		// With no current server, every row is grey. A row is green only when both sender
		// (compared with equals, so each server's sender must be non-null) and type match the
		// current server.
		holder.icon.setImageResource(current != null && server.sender.equals(current.sender)
				&& server.type == current.type ? R.drawable.circle_green_icon : R.drawable.circle_grey_icon);
		return convertView;
	}
}
