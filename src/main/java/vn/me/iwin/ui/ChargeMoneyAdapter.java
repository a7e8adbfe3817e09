/*
 * Shows one row per MessageBox, with its text in the info view and getMessage() in the description
 * view. The list is copied at construction, so later changes to the caller's list do not appear
 * until a new adapter is made.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.MessageBox;

final class ChargeMoneyAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private ArrayList items;

    public ChargeMoneyAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList(list);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    /**
     * Reuses convertView when one is given, taking the ChargeMoneyHolder from its tag instead of
     * searching the views again.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ChargeMoneyHolder holder;
        if(convertView == null) {
            view = inflater.inflate(R.layout.charge_money_item, null);
            holder = new ChargeMoneyHolder();
            holder.infoText = (TextView)view.findViewById(R.id.charge_money_info);
            holder.descriptionText = (TextView)view.findViewById(R.id.charge_money_description);
            view.setTag(holder);
        } else {
            holder = (ChargeMoneyHolder)convertView.getTag();
            view = convertView;
        }
        holder.infoText.setText(((MessageBox)items.get(position)).text);
        holder.descriptionText.setText(((MessageBox)items.get(position)).getMessage());
        return view;
    }
}
