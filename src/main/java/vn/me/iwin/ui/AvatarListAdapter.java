/*
 * Adapter for the avatar grid. It reads activity.assetList on every call, so it shows whatever
 * list the activity holds at the time. Each new row view gets one FriendInviteListener as its
 * holder, stored in the view's tag. Recycled rows reuse that holder and rebind every field.
 */
package vn.me.iwin.ui;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.ItemRecord;

/**
 * Grid of the owned items in the activity's assetList; the row holder is FriendInviteListener. A
 * worn item (active) shows the status badge.
 */
final class AvatarListAdapter extends BaseAdapter {
    private AvatarActivity activity;

    AvatarListAdapter(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // No list yet means zero rows, so the grid stays empty until the data arrives.
        return activity.assetList == null ? 0 : activity.assetList.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Assumes assetList is set; the grid only asks for positions below getCount.
        return activity.assetList.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((ItemRecord) activity.assetList.items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendInviteListener holder;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.image_avatar_item_layout, null);
            // The holder is built once per new row and kept in the tag, so recycled rows skip the
            // findViewById lookups.
            holder = new FriendInviteListener(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_time_using);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(holder);
        } else {
            holder = (FriendInviteListener) convertView.getTag();
        }
        ItemRecord item = (ItemRecord) activity.assetList.items.get(position);
        holder.nameText.setText(item.name);
        holder.priceText.setText(item.description);
        // Image and visibility are reset on every bind, because a recycled row may still show the
        // previous item's badge.
        holder.statusIcon.setImageResource(R.drawable.avatar_icon_buy);
        holder.statusIcon.setVisibility(item.active ? View.VISIBLE : View.GONE);
        // The icon is the stored full image (type 4) of the item's template id, as in the shop.
        String path = ImageStorage.getImagePath(activity, 4, item.kind);
        // An empty path sets a null bitmap, which clears the icon a recycled row may still hold.
        // The file is decoded on each bind.
        holder.icon.setImageBitmap(TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path));
        return convertView;
    }
}
