/*
 * Binds a copy of the top-ranked player list, one PlayerState per row, to the top_rate_person_item
 * layout, showing name, money text, formatted status and avatar. Rows are recycled through an
 * ItemViewHolder stored in the view's tag. Because the list is copied on construction, later
 * changes to the caller's list are not shown.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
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
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.util.TextFormatter;

final class TopRateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList items;

    public TopRateAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        items =  new ArrayList(list);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Row ids are player ids, not positions.
        return ((PlayerState)items.get(position)).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemViewHolder holder;
        if(convertView == null) {
            view = inflater.inflate(R.layout.top_rate_person_item, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView)view.findViewById(R.id.top_rate_person_username);
            holder.moneyView = (TextView)view.findViewById(R.id.top_rate_person_money);
            holder.statusView = (TextView)view.findViewById(R.id.top_rate_person_status);
            holder.thumbnail = (ImageView)view.findViewById(R.id.top_rate_person_avatar);
            holder.statusBadge = (ImageView)view.findViewById(R.id.top_rate_person_online_icon);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
            view = convertView;
        }
        holder.nameView.setText(((PlayerState)items.get(position)).name);
        holder.moneyView.setText(((PlayerState)items.get(position)).moneyText);
        // The status goes through TextFormatter.formatStatus, which returns a
        // SpannableStringBuilder, so styled text reaches the view.
        SpannableStringBuilder statusText = TextFormatter.formatStatus(((PlayerState)items.get(position)).profile.status);
        holder.statusView.setText(statusText);
        // The online badge in the layout is always hidden in this list.
        holder.statusBadge.setVisibility(View.GONE);
        // The avatar path comes from ImageStorage with -1 and the player's rank, and the file is
        // decoded on every bind, with no cache.
        String imagePath = ImageStorage.getImagePath(inflater.getContext(), -1, ((PlayerState)items.get(position)).rank);
        if(!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            // Clearing the image stops a recycled row from keeping the previous player's avatar
            // when no path exists.
            holder.thumbnail.setImageBitmap(null);
        }
        return view;
    }
}
