/*
 * Holds the views of one list row, so WaitingRoomAdapter can rebind a recycled row without looking
 * up its children again.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AvatarViewHolder
{
   TextView titleView;

   TextView subtitleView;
   
   TextView valueView;
   
   TextView unreadView;

   ImageView imageView;

   ImageView extraImageView;
   
   private WaitingRoomAdapter parent;
   
   AvatarViewHolder(WaitingRoomAdapter adapter) {
	   super();
	   this.parent = adapter;
   }
}
