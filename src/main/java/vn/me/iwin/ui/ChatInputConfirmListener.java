/*
 * Grid adapter for the avatar shop. Each cell shows one ServerInfo entry's stored image, an
 * optional buy icon, an optional cart icon, the description and the price. Cells are inflated once
 * and then reused through an AvatarShopItemHolder kept as the view's tag.
 */
package vn.me.iwin.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.ServerInfo;
import vn.me.iwin.util.ViewUtils;

/**
 * Adapter over the activity's shopData items. The table is read on every call, so a replaced
 * table appears after notifyDataSetChanged.
 */
final class ChatInputConfirmListener extends BaseAdapter {
    /**
     * Owning shop screen. The adapter reads shopData, the inflater and the resources from it at
     * call time.
     */
    private AvatarShopActivity activity;

    ChatInputConfirmListener(AvatarShopActivity activity) {
        this(activity, (byte) 0);
    }

    private ChatInputConfirmListener(AvatarShopActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null shopData counts as an empty grid, so the adapter can be attached before any table
        // arrives.
        return this.activity.shopData == null ? 0 : this.activity.shopData.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null when no table is loaded. An index outside the list throws from the list's
        // get.
        return this.activity.shopData != null ? this.activity.shopData.items.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the entry's id, or 0 when there is no table.
        return this.activity.shopData == null ? 0L : ((ServerInfo) this.activity.shopData.items.get(i)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AvatarShopItemHolder holder;
        // For a new cell, the layout is inflated and its five views are cached in a holder, so
        // later rebinds skip findViewById.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.image_avatar_item_layout, null);
            holder = new AvatarShopItemHolder(this.activity);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.image_item);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.status);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.text_time_using);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.put_into_cart);
            convertView.setTag(holder);
        } else {
            holder = (AvatarShopItemHolder) convertView.getTag();
        }

        // Unlike getCount, this assumes shopData is non-null. Cells are only requested while
        // getCount is positive, and that requires a table.
        ServerInfo serverInfo = (ServerInfo) this.activity.shopData.items.get(position);
        // Looks up the stored image for this id under type 4. An empty result means no file, and
        // the cell's image is cleared below.
        String avatarImagePath = ImageStorage.getImagePath(this.activity.inflater.getContext(), 4, serverInfo.id);

        // Each flag sets visibility in both directions, because a recycled cell keeps whatever
        // icon state it had before.
        if (serverInfo.enabled) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.lockIcon.setImageResource(R.drawable.avatar_icon_buy);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        if (serverInfo.secure) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.avatar_icon_cart);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        // The view held as descriptionText (text_time_using) gets description. The view held as priceText (text_price)
        // gets value formatted as money, followed by the unit string.
        holder.descriptionText.setText(serverInfo.description);
        holder.priceText.setText(ViewUtils.formatMoney(serverInfo.value) + this.activity.getResources().getString(R.string.avatar_detail_items_don_vi_gia));

        // The file is decoded on every bind. Setting null on the empty path removes an image left
        // over from a recycled cell.
        if (!(TextUtils.isEmpty(avatarImagePath))) {
            Bitmap bitmap = BitmapFactory.decodeFile(avatarImagePath);
            holder.itemIcon.setImageBitmap(bitmap);
        } else {
            holder.itemIcon.setImageBitmap(null);
        }

        return convertView;
    }
}
