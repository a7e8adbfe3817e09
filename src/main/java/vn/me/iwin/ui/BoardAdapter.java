/*
 * Adapts a list of Option boards to grid cells, each with a state icon, a money label and a lock
 * badge. The constructor fixes the icon set once from the room's count and the layout type.
 * getView then picks an icon per board by its mode. Rows are recycled through a view holder stored
 * as the row's tag. setBoards swaps the list that getCount, getItem, getItemId and getView all
 * read.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Option;
import vn.me.iwin.model.TopUpInfo;
import vn.me.iwin.util.ViewUtils;

final class BoardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList boards;
	private TopUpInfo room;
	private int[] icons;
	private int type;

	public BoardAdapter(Context context, TopUpInfo room, int type, ArrayList boards) {
		inflater = LayoutInflater.from(context);
		this.room = room;
		this.boards = boards;
		this.type = type;
		// Type 1 gets five icons and any other type gets three. A room count of 0 picks the normal
		// set, 1 picks business, and any other value picks vip. For example, type 1 with count 1
		// gives business_empty through business_four.
		if (this.type == 1) {
			if (room.count == 0)
				icons = new int[] { R.drawable.normal_empty, R.drawable.normal_one, R.drawable.normal_two, R.drawable.normal_three, R.drawable.normal_four };
			else if (room.count == 1)
				icons = new int[] { R.drawable.business_empty, R.drawable.business_one, R.drawable.business_two, R.drawable.business_three, R.drawable.business_four };
			else
				icons = new int[] { R.drawable.vip_empty, R.drawable.vip_one, R.drawable.vip_two, R.drawable.vip_three, R.drawable.vip_four };
		} else {
			if (room.count == 0)
				icons = new int[] { R.drawable.normal_empty_2, R.drawable.normal_one_2, R.drawable.normal_two_2 };
			else if (room.count == 1)
				icons = new int[] { R.drawable.business_empty_2, R.drawable.business_one_2, R.drawable.business_two_2 };
			else
				icons = new int[] { R.drawable.vip_empty_2, R.drawable.vip_one_2, R.drawable.vip_two_2 };
		}
	}

	/**
	 * Replaces the list that every other method reads. The adapter does not notify its view here.
	 */
	public final void setBoards(ArrayList boards) {
		this.boards = boards;
	}

	public final int getCount() {
		return boards.size();
	}

	public final Object getItem(int position) {
		return boards.get(position);
	}

	public final long getItemId(int position) {
		// The row id is the board's kind, not its position.
		return ((Option) boards.get(position)).kind;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		AvatarViewHolder2 holder;
		if (convertView == null) {
			row = inflater.inflate(R.layout.board_list_item, null);
			// Each freshly inflated row gets fixed 100 by 100 list layout params. Recycled rows
			// keep the params they already have.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(100, 100);
			row.setLayoutParams(lp);
			holder = new AvatarViewHolder2();
			holder.icon = (ImageView) row.findViewById(R.id.board_item_icon);
			holder.label = (TextView) row.findViewById(R.id.board_item_money);
			holder.badge = (ImageView) row.findViewById(R.id.board_item_lock_icon);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (AvatarViewHolder2) row.getTag();
		}
		Option option = (Option) boards.get(position);
		// The mode indexes the icon set, so it must be 0 to 4 for type 1 and 0 to 2 otherwise. For
		// example, mode 2 in a type 1 vip room shows vip_two.
		holder.icon.setImageResource(icons[option.mode]);
		if (option.label == null)
			option.label = ViewUtils.formatMoney(option.value);
		holder.label.setText(inflater.getContext().getString(R.string.board_list_item_money, option.label));
		// The badge is shown for enabled boards and removed from layout for all others.
		if (option.enabled)
			holder.badge.setVisibility(View.VISIBLE);
		else
			holder.badge.setVisibility(View.GONE);
		return row;
	}

}
