/*
 * Grid adapter for the shop's sections. Names come from the Item list, and icons come from a fixed
 * three-entry array matched by position. Rows reuse the game_list_item layout, with a
 * ShopIconViewHolder kept in each view's tag.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Item;

final class ShopIconAdapter extends BaseAdapter
{
   
   /**
    * Indexed by position, so only the first three items have an icon; a fourth row throws
    * ArrayIndexOutOfBoundsException.
    */
   private final int[] shopIcons = new int[] {
			R.drawable.shop_avatar,
			R.drawable.shop_vatpham,
			R.drawable.shop_quatang
			};

   private Context context;

   private LayoutInflater inflater;

   private ArrayList items;

   public ShopIconAdapter(Context ctx, ArrayList list)
   {
      context = ctx;
      inflater = LayoutInflater.from(context);
      items = list;
   }

   public final int getCount()
   {
      // A null list counts as zero rows, so no row is then requested.
      return (items != null ? items.size() : 0);
   }

   public final Object getItem(int position)
   {
      return items.get(position);
   }

   public final long getItemId(int position)
   {
      return ((Item) items.get(position)).id;
   }

   public final View getView(int position, View convertView, ViewGroup parent)
   {
      View view = convertView;
      ShopIconViewHolder holder = null;

      if (view == null) {
         view = inflater.inflate(R.layout.game_list_item, null);
         holder = new ShopIconViewHolder(this);
         holder.iconView = (ImageView) view.findViewById(R.id.game_icon);
         holder.nameView = (TextView) view.findViewById(R.id.game_name);
         // Same fixed styling as the game list rows, applied once at inflation.
         holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         holder.iconView.setPadding(8, 8, 8, 8);
         view.setTag(holder);
      } else {
         holder = (ShopIconViewHolder) view.getTag();
      }

      holder.iconView.setImageResource(shopIcons[position]);
      
      String name = ((Item) items.get(position)).name;
      holder.nameView.setText(name);

      return view;
   }
}
