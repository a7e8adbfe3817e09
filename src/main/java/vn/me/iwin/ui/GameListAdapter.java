/*
 * Feeds the game chooser a fixed list of nine entries built from three parallel arrays. An icon, a
 * name string and a game type share one index, so getView and getGameType agree on each position.
 * Rows reuse a FriendItemHolder stored in the view tag. getItem and getItemId carry no data (null
 * and 0), so the game for a position is available only through getGameType.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;

public final  class GameListAdapter extends BaseAdapter
{

   /**
    * The three arrays must keep the same length and order. getCount uses this array's length, so a
    * shorter name or type array would throw for the last positions.
    */
   private Integer[] gameIcons = new Integer[] {
			R.drawable.game_tien_len,
			R.drawable.game_xi_dach,
			R.drawable.game_bai_cao,
			R.drawable.game_phom,
			R.drawable.game_co_tuong,
			R.drawable.game_co_vua,
			R.drawable.game_teris,
			R.drawable.game_caro,
			R.drawable.games
			};

   private Integer[] gameNameIds = new Integer[] {
		   R.string.game_list_tien_len,
		   R.string.game_list_xi_dach,
		   R.string.game_list_bai_cao,
		   R.string.game_list_phom,
		   R.string.game_list_co_tuong,
		   R.string.game_list_co_vua,
		   R.string.game_list_xep_gach,
		   R.string.game_list_ca_ro,
		   R.string.game_list_other_games
			};
   
   // Game type ids, in the same order as the icons and names; -1 stands for the other games entry
   private byte[] gameTypes = new byte[] {
		3,
		2,
		11,
		7,
		5,
		9,
		8,
		1,
		-1
   };
   
   private Context context;

   private LayoutInflater inflater;

   private GameListActivity activity;
   
   public GameListAdapter(GameListActivity ac, Context ctx)
   {      
	  super();
	  activity = ac;
      context = ctx;
      inflater = LayoutInflater.from(context);
   }

   /**
    * There is no bounds check: a position outside 0 to 8 throws ArrayIndexOutOfBoundsException.
    */
   public final byte getGameType(int position) {
	   return gameTypes[position];
   }
   
   public final int getCount()
   {
      return gameIcons.length;
   }

   public final Object getItem(int position)
   {
      return null;
   }

   public final long getItemId(int position)
   {
      return 0;
   }

   public View getView(int position, View convertView, ViewGroup parent)
   {
      View view = convertView;
      FriendItemHolder holder = null;

      if (view == null) {
         view = inflater.inflate(R.layout.game_list_item, null);
         holder = new FriendItemHolder(this);
         holder.iconView = (ImageView) view.findViewById(R.id.game_icon);
         holder.textView = (TextView) view.findViewById(R.id.game_name);
         // The scale type and padding are set once, at inflation; recycled rows keep them.
         holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         holder.iconView.setPadding(8, 8, 8, 8);
         view.setTag(holder);
      } else {
         holder = (FriendItemHolder) view.getTag();
      }

      holder.iconView.setImageResource(gameIcons[position]);
      String text = activity.getString(gameNameIds[position]);
      holder.textView.setText(text);

      return view;
   }
}
