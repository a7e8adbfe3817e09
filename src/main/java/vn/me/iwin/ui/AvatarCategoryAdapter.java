/*
 * Lists the sub-categories of the shop's current category, taken from the activity's shared
 * categories list. An Item counts as a child when its quantity equals the current category id.
 * Below the root category, row 0 is a back row labelled from a string resource, and every other
 * row shifts down by one.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Item;

final class AvatarCategoryAdapter
        extends BaseAdapter {

    AvatarCategoryAdapter(AvatarShopActivity shopActivity) {
        super();
        parent = shopActivity;
    }

    /**
     * Walks the categories in order, counting those under the current category, and returns the
     * one whose count reaches index j. For example, at the root, position 2 returns the third
     * matching category; below the root, that same category sits at position 3. getView labels the
     * back row itself, without calling this method.
     */
    public final Item getCategoryAt(int position) {
        int i = 0;
        int j = -1;
        // Outside the root category the first row is the "back" entry
        if(parent.currentCategoryId != parent.initialCategoryId)
            j = position - 1;
        else
            j = position;
        for(Iterator iterator = parent.categories.iterator(); iterator.hasNext();) {
            Item category = (Item)iterator.next();
            if(category.quantity == parent.currentCategoryId)
                i++;
            if(i - 1 == j)
                return category;
        }

        return null;
    }

    public final int getCount() {
        return AvatarShopActivity.countSubCategories(parent, parent.currentCategoryId);
    }

    public final Object getItem(int position) {
        return getCategoryAt(position);
    }

    public final long getItemId(int position) {
        // The back row has no item.
        Item category = getCategoryAt(position);
        return category != null ? category.id : -1L;
    }

    /**
     * Inside this method the parent parameter shadows the field, so this.parent is needed to reach
     * the activity.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextHolder holder;
        if(convertView == null) {
            view = this.parent.inflater.inflate(R.layout.category_item, null);
            holder = new TextHolder(this);
            holder.text = (TextView)view.findViewById(R.id.category_name);
            view.setTag(holder);
        } else {
            holder = (TextHolder)convertView.getTag();
            view = convertView;
        }
        if(this.parent.currentCategoryId != this.parent.initialCategoryId && position == 0) {
            holder.text.setText(this.parent.getResources().getString(R.string.avatar_categories_quay_lai));
        } else {
            Item category = getCategoryAt(position);
            holder.text.setText(category.name);
        }
        return view;
    }

    private AvatarShopActivity parent;
}
