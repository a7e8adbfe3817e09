/*
 * List adapter over a private copy of Balance items. Each row shows the item's name and display
 * text, a green or grey status dot, and a stored avatar image. The dot compares the account's
 * money with the item's value each time the row is bound, so it follows the current balance.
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
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.Balance;

final class StrongestInviteListener extends BaseAdapter {

    private ArrayList items;
    private LayoutInflater inflater;

    public StrongestInviteListener(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        // Copying the list keeps later changes to the caller's list out of the adapter. A null
        // list throws here.
        this.items = new ArrayList(items);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is each item's rank, which also keys its image below.
        return ((Balance) this.items.get(position)).rank;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShopAvatarHolder holder;
        // For a new row, the layout is inflated and its four views are cached in a holder that is
        // kept as the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.shop_avatar_item, null);
            holder = new ShopAvatarHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_avatar_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.shop_avatar_price);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.shop_avatar_status);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.shop_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ShopAvatarHolder) convertView.getTag();
        }
        Balance item = (Balance) this.items.get(position);
        holder.nameText.setText(item.name);
        holder.priceText.setText(item.display);
        // The dot is green when money is at least the value, so equal amounts count. For example,
        // money of 500 against a value of 500 is green, while 499 is grey.
        if ((GlobalConfig.account.getMoney() >= item.getValue())) {
            holder.statusIcon.setImageResource(R.drawable.circle_green_icon);
        } else {
            holder.statusIcon.setImageResource(R.drawable.circle_grey_icon);
        }
        // Looks up the image under type -1 with the rank as id. An empty path clears the image so
        // a recycled row shows no old avatar.
        String imagePath = ImageStorage.getImagePath(this.inflater.getContext(), -1, ((Balance) this.items.get(position)).rank);
        if (!(TextUtils.isEmpty(imagePath))) {
            Bitmap avatarBitmap = BitmapFactory.decodeFile(imagePath);
            holder.avatarImage.setImageBitmap(avatarBitmap);
        } else {
            holder.avatarImage.setImageBitmap(null);
        }
        return convertView;
    }
}
