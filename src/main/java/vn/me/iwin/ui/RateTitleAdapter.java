/*
 * Lists Code entries, each row showing the entry's text next to a star icon. The list is copied on
 * construction. The star bitmap is decoded once, in the constructor, and reused by every row.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Code;

final class RateTitleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList items;
    private Bitmap starIcon;

    public RateTitleAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        starIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_icon);
        items = new ArrayList(list);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        // Returns the entry's text field rather than the Code object itself.
        return ((Code)items.get(position)).text;
    }

    public final long getItemId(int position) {
        // Row ids are Code ids, so a click handler gets the id without looking up the entry.
        return ((Code)items.get(position)).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        IconTextHolder holder;
        if(convertView == null) {
            view = inflater.inflate(R.layout.rate_title_item, null);
            holder = new IconTextHolder();
            holder.title = (TextView)view.findViewById(R.id.rate_title_text);
            holder.icon = (ImageView)view.findViewById(R.id.rate_title_icon);
            view.setTag(holder);
        } else {
            // A recycled view reuses the IconTextHolder from its tag, and both fields are rebound
            // every time.
            holder = (IconTextHolder)convertView.getTag();
            view = convertView;
        }
        holder.title.setText(((Code)items.get(position)).text);
        holder.icon.setImageBitmap(starIcon);
        return view;
    }
}
