/*
 * Binds a copy of a friend list, one PlayerState per row, to the friend_item layout. Each row
 * shows the name, money text, formatted status, an online or upline badge, an unread-message
 * counter and an avatar. Rows are recycled through a BoardItemHolder kept in the view's tag.
 * Because the list is copied on construction, a changed list needs a new adapter.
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

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.util.TextFormatter;

final class FriendAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList friends;

    public FriendAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        friends = new ArrayList(list);
    }

    public final int getCount() {
        return friends.size();
    }

    public final Object getItem(int position) {
        return friends.get(position);
    }

    public final long getItemId(int position) {
        // Row ids are player ids, not positions.
        return ((PlayerState)friends.get(position)).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BoardItemHolder holder;
        if(convertView == null) {
            view = inflater.inflate(R.layout.friend_item, null);
            holder = new BoardItemHolder();
            holder.title = (TextView)view.findViewById(R.id.friend_username);
            holder.subtitle = (TextView)view.findViewById(R.id.friend_money);
            holder.value = (TextView)view.findViewById(R.id.friend_status);
            holder.icon = (ImageView)view.findViewById(R.id.friend_avatar);
            holder.badge = (ImageView)view.findViewById(R.id.friend_online_icon);
            holder.caption = (TextView)view.findViewById(R.id.friend_unread_message);
            view.setTag(holder);
        } else {
            holder = (BoardItemHolder)convertView.getTag();
            view = convertView;
        }
        PlayerState friend = (PlayerState)friends.get(position);
        holder.title.setText(friend.name);
        holder.subtitle.setText(friend.moneyText);
        CharSequence statusText = TextFormatter.formatStatus(friend.profile.status);
        holder.value.setText(statusText);
        // The badge follows the friend's active flag: online when true, upline otherwise.
        holder.badge.setImageResource(friend.active ? R.drawable.online : R.drawable.upline);
        // The counter text is always set, but the view is shown only for counts above zero; GONE
        // also removes the space it takes.
        int unreadMessages = RequestQueue.prepareItems(friend.name);
        holder.caption.setText(String.valueOf(unreadMessages));
        if(unreadMessages > 0)
            holder.caption.setVisibility(View.VISIBLE);
        else
            holder.caption.setVisibility(View.GONE);
        // The avatar path is looked up with -1 and the player's rank, and the file is decoded
        // again on every bind, with no bitmap cache.
        String imagePath = ImageStorage.getImagePath(inflater.getContext(), -1, ((PlayerState)friends.get(position)).rank);
        if(!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            holder.icon.setImageBitmap(bitmap);
        } else {
            // Clearing the image stops a recycled row from showing the previous friend's avatar
            // when no path is found.
            holder.icon.setImageBitmap(null);
        }
        return view;
    }
}
