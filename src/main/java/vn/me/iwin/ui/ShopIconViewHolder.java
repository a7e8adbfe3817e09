/*
 * Caches the name and icon views of one shop grid cell; ShopIconAdapter keeps it in the cell's
 * tag.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ShopIconViewHolder
{
   TextView nameView;

   ImageView iconView;
   
   private ShopIconAdapter parent;
   
   ShopIconViewHolder(ShopIconAdapter adapter) {
	   super();
	   this.parent = adapter;
   }
}
