/*
 * Binds a list of NamedValue records to rows of the asset_item layout. Each row shows value as the
 * name, extra as the amount and label as the description. Its icon is decoded from the file
 * ImageStorage holds for the record's key under image kind 1.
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
import vn.me.iwin.model.NamedValue;

final class AssetAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Raw list indexed by position. Every element must be a NamedValue, or the casts in getItemId
     * and getView throw ClassCastException.
     */
    private ArrayList items;

    public AssetAdapter(Context ctx, ArrayList list) {
        inflater = LayoutInflater.from(ctx);
        // The constructor copies the caller's list, so later changes to that list do not reach the
        // adapter. setItems instead keeps the very list it is given.
        items = new ArrayList(list);
    }

    public void setItems(ArrayList list) {
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return ((NamedValue) items.get(position)).key;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AvatarItemHolder2 holder = null;

        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.asset_item, null);
            holder = new AvatarItemHolder2();
            holder.nameView = (TextView) view.findViewById(R.id.asset_name);
            holder.infoView = (TextView) view.findViewById(R.id.asset_amount);
            holder.iconView = (ImageView) view.findViewById(R.id.asset_icon);
            holder.statusView = (TextView) view.findViewById(R.id.asset_description);
            view.setTag(holder);
        } else {
            holder = (AvatarItemHolder2) view.getTag();
        }

        NamedValue item = (NamedValue) items.get(position);
        
        holder.nameView.setText(item.value);
        holder.infoView.setText(String.valueOf(item.extra));
        holder.statusView.setText(item.label);
        String file = ImageStorage.getImagePath(inflater.getContext(), 1, ((NamedValue) items.get(position)).key);        

        // A null or empty path clears the icon, so a recycled row never keeps the previous
        // record's picture. BitmapFactory.decodeFile returns null for a file it cannot decode,
        // which also leaves the icon empty.
        if (!TextUtils.isEmpty(file)) {
        	Bitmap bm = BitmapFactory.decodeFile(file);
        	holder.iconView.setImageBitmap(bm);
        } else {
        	holder.iconView.setImageBitmap(null);
        }
        return view;
    }
    
}
