/*
 * Shows the waiting room's players as rows with name, money, status, an online dot and an avatar.
 * It reads the screen's players list directly instead of keeping a copy, so replacing that list
 * and notifying the adapter is enough to refresh. Rows are recycled through a view holder kept as
 * the row's tag.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.PlayerState;

final class WaitingRoomAdapter extends BaseAdapter {

	private WaitingRoomActivity activity;
	private LayoutInflater inflater;

	public WaitingRoomAdapter(WaitingRoomActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// Count, item and id all read activity.players at call time, so that list must be non-null
		// while the adapter is attached.
		return activity.players.size();
	}

	public final Object getItem(int position) {
		return activity.players.get(position);
	}

	public final long getItemId(int position) {
		// The row id is the player's id, not the position.
		return ((PlayerState) activity.players.get(position)).id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		AvatarViewHolder holder;
		if (convertView == null) {
			row = inflater.inflate(R.layout.waiting_room_item, null);
			holder = new AvatarViewHolder(WaitingRoomAdapter.this);
			holder.titleView = (TextView) row.findViewById(R.id.waiting_room_username);
			holder.subtitleView = (TextView) row.findViewById(R.id.waiting_room_money);
			holder.valueView = (TextView) row.findViewById(R.id.waiting_room_status);
			holder.imageView = (ImageView) row.findViewById(R.id.waiting_room_avatar);
			holder.extraImageView = (ImageView) row.findViewById(R.id.waiting_room_online_icon);
			holder.unreadView = (TextView) row.findViewById(R.id.waiting_room_unread_message);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (AvatarViewHolder) row.getTag();
		}
		PlayerState player = (PlayerState) activity.players.get(position);
		holder.titleView.setText(player.name);
		holder.subtitleView.setText(player.moneyText);
		// The status is read from player.profile, which must be set for every player.
		holder.valueView.setText(player.profile.status);
		// Active players get a green dot and all others a grey one.
		if (player.active)
			holder.extraImageView.setImageResource(R.drawable.circle_green_icon);
		else
			holder.extraImageView.setImageResource(R.drawable.circle_grey_icon);
		// The unread marker is hidden on every bind, including recycled rows.
		holder.unreadView.setVisibility(View.GONE);
		// The avatar image is looked up by the player's rank with image type -1, the same lookup
		// the shop uses.
		int id = ((PlayerState) activity.players.get(position)).rank;
		Context context = inflater.getContext();
		String path = ImageStorage.getImagePath(context, -1, id);
		if (!TextUtils.isEmpty(path)) {
			Bitmap image = BitmapFactory.decodeFile(path);
			holder.imageView.setImageBitmap(image);
		} else
			holder.imageView.setImageBitmap(null);
		return row;
	}

}
