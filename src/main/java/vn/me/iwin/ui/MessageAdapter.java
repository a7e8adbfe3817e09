/*
 * Adapter for a chat message list backed by its own list of Session objects. Each row shows the
 * sender name, coloured by comparing senderId with the account id, and the content after
 * TextFormatter. Rows are display-only, so isEnabled returns false for every position.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Session;
import vn.me.iwin.util.TextFormatter;

final class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	ArrayList messages;
	
	public MessageAdapter(Context context, ArrayList msgs) {
        inflater = LayoutInflater.from(context);
        // The constructor builds a new ArrayList from msgs, so adding to or removing from the
        // caller's list later does not change this adapter's rows.
        messages = new ArrayList(msgs);
	}
    
    /**
     * The message is appended to the end of the list with no notification, so the caller must
     * refresh the list view for it to appear.
     */
    public final void addMessage(Session msg) {
    	messages.add(msg);
    }

	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return messages.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are inserted ahead of
		// others.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextPairHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.message_item, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new TextPairHolder();
            holder.title = (TextView) view.findViewById(R.id.message_item_usename);
            holder.subtitle = (TextView) view.findViewById(R.id.message_item_message_content);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TextPairHolder) view.getTag();
        }

        Session message = (Session) messages.get(position);
        
        holder.title.setText(message.user);
        // Rows whose level equals the account's id are blue, all others green.
        if (message.senderId == GlobalConfig.account.id)
        	holder.title.setTextColor(Color.BLUE);
        else
        	holder.title.setTextColor(Color.GREEN);
        // The text is passed through TextFormatter.format before display, and the result is set as
        // the row's text.
        holder.subtitle.setText(TextFormatter.format(message.content));
		
		return view;
	}
	
	public final boolean isEnabled(int position) {
		return false;
	}
}
