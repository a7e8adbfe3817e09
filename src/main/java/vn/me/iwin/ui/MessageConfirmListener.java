/*
 * Grid adapter over the static TextFormatter.icons resource table. Each cell is a plain ImageView
 * showing one icon, and getLabel forwards to the shared TextFormatter instance for an index's
 * text.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import vn.me.iwin.util.TextFormatter;

final class MessageConfirmListener extends BaseAdapter {
    private Context context;
    /**
     * The singleton is fetched once at construction and is used only by getLabel.
     */
    private TextFormatter iconSet = TextFormatter.getInstance();

    public MessageConfirmListener(Context context) {
        this.context = context;
    }

    public final String getLabel(int index) {
        return this.iconSet.getLabel(index);
    }

    @Override
    public final int getCount() {
        return TextFormatter.icons.length;
    }

    @Override
    public final Object getItem(int i) {
        return TextFormatter.icons[i];
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids because the icon table is a fixed array.
        return position;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(this.context);
            // The ImageView is its own tag, so the reuse branch gets back the same view object.
            imageView.setTag(imageView);
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        imageView.setImageResource(TextFormatter.icons[index]);
        return convertView;
    }
}
