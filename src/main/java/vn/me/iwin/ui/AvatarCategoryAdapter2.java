/*
 * Adapter for the avatar category list: it shows the categories whose quantity equals the
 * activity's selectedCategory. When selectedCategory is not 1, an extra first row carries a back
 * label. getCategoryAt maps a list position to its category, and getItem, getItemId and getView
 * all resolve rows through it. The row count comes from the activity.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Item;

final class AvatarCategoryAdapter2 extends BaseAdapter {
	
	private AvatarActivity activity;
	
	AvatarCategoryAdapter2(AvatarActivity act) {
		super();
		activity = act;
	}
	
	/**
	 * Walks activity.categories in order, counting only entries whose quantity equals
	 * selectedCategory, and returns the entry that brings the count to index + 1. Example with
	 * selectedCategory 5 and position 1: index becomes 0, so the first entry with quantity 5 is
	 * returned. Returns null when there are fewer matches than needed.
	 */
	public final Item getCategoryAt(int index) {
		Item category = null;
		int i = 0;
		// outside the top category, row 0 is the "back" entry
		if (activity.selectedCategory != 1) {
			--index;
		}
		
		for (Item e : (ArrayList<Item>) activity.categories) {
			if (e.quantity == activity.selectedCategory) {
				++i;
			}
			if (i - 1 == index) {
				category = e;
				break;
			}
		}
		return category;
	}

	public final int getCount() {
		return AvatarActivity.getCategoryRowCount(activity, activity.selectedCategory);
	}

	public final Object getItem(int position) {
		return getCategoryAt(position);
	}

	public final long getItemId(int position) {
		// The back row has no item.
		Item category = getCategoryAt(position);
		// Any position past the last matching category resolves to null here and yields id -1.
		return category != null ? category.id : -1;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ParentedHolder holder;
		if (convertView == null) {
			// Rows are inflated without a parent, and the holder is stored as the view tag so
			// recycled rows skip the findViewById lookup.
			view = activity.inflater.inflate(R.layout.category_item, null);
			holder = new ParentedHolder(this);
			holder.textView = (TextView) view.findViewById(R.id.category_name);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ParentedHolder) view.getTag();
		}
		// This mirrors the index shift in getCategoryAt: in a sub-level, row 0 shows the back
		// label and the rows after it map to categories.
		if (activity.selectedCategory != 1 && position == 0) {
			holder.textView.setText(activity.getResources().getString(R.string.avatar_categories_quay_lai));
		} else {
			Item category = getCategoryAt(position);
    		holder.textView.setText(category.name);
		}

		return view;
	}
	

}
