/*
 * Shows inbox sessions as rows of inbox_message_item. Each row has the sender name, the formatted
 * content, a read or unread envelope and an add-friend button. All rows share one
 * MessageButtonListener, which finds its row through the position written into the button tag at
 * each bind and then reads items.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Session;
import vn.me.iwin.util.TextFormatter;

final class MessagesAdapter extends BaseAdapter
{
   private LayoutInflater inflater;

   /**
    * Package-visible, so MessageButtonListener can look up a session by position. setItems
    * replaces the list without copying it.
    */
   ArrayList items;

   private View.OnClickListener itemClickListener;

   private MessagesActivity activity;
   
   public MessagesAdapter(MessagesActivity ac, Context ctx, ArrayList list)
   {
      super();
      activity = ac;
      itemClickListener = new MessageButtonListener(this);
      inflater = LayoutInflater.from(ctx);
      items = list;
   }

   public final void setItems(ArrayList list) {
	   items = list;
   }
   
   public final int getCount()
   {
      return items.size();
   }

   public final Object getItem(int position)
   {
      return items.get(position);
   }

   public final long getItemId(int position)
   {
      // The position itself is the id, so ids do not stay with a session when the list changes.
      return position;
   }

   public final View getView(int position, View convertView, ViewGroup parent)
   {
      View view = convertView;
      MessageViewHolder holder = null;

      if (view == null) {
         view = inflater.inflate(R.layout.inbox_message_item, null);
         holder = new MessageViewHolder(this);
         holder.fromNameView = (TextView) view.findViewById(R.id.inbox_message_intem_from_name);
         holder.contentView = (TextView) view.findViewById(R.id.inbox_message_intem_content);
         holder.unreadIconView = (ImageView) view.findViewById(R.id.inbox_message_intem_unread_icon);
         holder.addFriendButton = (Button) view.findViewById(R.id.inbox_message_item_btn_add_friend);
         // The listener is attached only at inflation. The tag set on every bind keeps a recycled
         // button pointing at its current row.
         holder.addFriendButton.setOnClickListener(itemClickListener);
         view.setTag(holder);
      } else {
         holder = (MessageViewHolder) view.getTag();
      }

      Session session = (Session) items.get(position);

      holder.fromNameView.setText(session.user);
      holder.contentView.setText(TextFormatter.format(session.content));
      if (session.hasFirstFlag()) {
         holder.unreadIconView.setImageResource(R.drawable.email_old);
      } else {
         holder.unreadIconView.setImageResource(R.drawable.email_new);
      }
      // The button's tag carries the row position for the click listener
      holder.addFriendButton.setTag(Integer.valueOf(position));
      return view;
   }
}
