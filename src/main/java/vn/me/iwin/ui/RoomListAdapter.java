/*
 * Lists rooms as TopUpInfo entries, in two kinds of row. Entries with a negative kind are disabled
 * header rows showing their serial text. All others are room rows showing a level icon, a name, a
 * provider-denomination status string and a state icon chosen from provider. Unlike the sibling
 * adapters, this one keeps the caller's list instead of copying it, and setRooms swaps in a new
 * one.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.TopUpInfo;

final class RoomListAdapter extends BaseAdapter {

    /**
     * Level icons are indexed by TopUpInfo.count, so count must be 0, 1 or 2.
     */
    private final int[] levelIcons;
    private LayoutInflater inflater;
    private ArrayList rooms;

    public RoomListAdapter(Context context, ArrayList items) {
        levelIcons = new int[]{R.drawable.phongthuong, R.drawable.phongdaigia, R.drawable.phongvip};
        inflater = LayoutInflater.from(context);
        rooms = items;
    }

    /**
     * Returns a new TopUpInfo holding only count and serial, taken from the first room whose kind
     * equals id, or null if none matches.
     */
    public final TopUpInfo findRoomById(byte id) {
        TopUpInfo item = null;
        for(int i = 0; i < rooms.size(); i++)
            if(((TopUpInfo)rooms.get(i)).kind == id) {
                item = new TopUpInfo();
                item.count = ((TopUpInfo)rooms.get(i)).count;
                item.serial = ((TopUpInfo)rooms.get(i)).serial;
                break;
            }
        return item;
    }

    public final void setRooms(ArrayList items) {
        rooms = items;
    }

    public final int getCount() {
        return rooms.size();
    }

    public final Object getItem(int position) {
        return rooms.get(position);
    }

    public final long getItemId(int position) {
        return ((TopUpInfo)rooms.get(position)).kind;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RoomItemHolder holder;
        if(convertView == null) {
            view = inflater.inflate(R.layout.room_item, null);
            holder = new RoomItemHolder();
            holder.name = (TextView)view.findViewById(R.id.room_level);
            holder.row = view.findViewById(R.id.room_info);
            holder.avatar = (ImageView)view.findViewById(R.id.room_icon);
            holder.money = (TextView)view.findViewById(R.id.room_name);
            holder.status = (TextView)view.findViewById(R.id.room_status_string);
            holder.onlineIcon = (ImageView)view.findViewById(R.id.room_status_icon);
            view.setTag(holder);
        } else {
            holder = (RoomItemHolder)convertView.getTag();
            view = convertView;
        }
        TopUpInfo item = (TopUpInfo)rooms.get(position);
        if(item.kind < 0) {
            holder.name.setVisibility(View.VISIBLE);
            holder.row.setVisibility(View.GONE);
            holder.name.setText(item.serial);
        } else {
            holder.name.setVisibility(View.GONE);
            holder.row.setVisibility(View.VISIBLE);
            holder.avatar.setImageResource(levelIcons[item.count]);
            holder.money.setText(item.serial);
            // The status string is built once and cached in item.code. A negative denomination is
            // first set to 0, so provider 30 with denomination -2 gives "30-0".
            if(item.code == null) {
                if(item.denomination < 0)
                    item.denomination = 0;
                item.code = (int)item.provider + "-" + (int)item.denomination;
            }
            holder.status.setText(item.code);
            // Thresholds on provider: below 5 uses room_state3, below 50 room_state2, below 125
            // room_state1, and anything else room_state0; provider 30 picks room_state2.
            holder.onlineIcon.setImageResource(item.provider < 5 ? R.drawable.room_state3 : item.provider < 50 ? R.drawable.room_state2 : item.provider < 125 ? R.drawable.room_state1 : R.drawable.room_state0);
        }
        return view;
    }

    /**
     * Header rows, which have a negative kind, are never clickable; room rows defer to the base
     * class.
     */
    public final boolean isEnabled(int position) {
        return ((TopUpInfo)rooms.get(position)).kind >= 0 ? super.isEnabled(position) : false;
    }
}
