/*
 * Holds the avatar items picked in the shop, as AvatarCartItem records in insertion order. It
 * offers lookups by item id and by category, a price total, a comma-joined name list and a buy
 * request built from the item ids. Nothing here blocks duplicates, so callers check containsId or
 * findByCategory before addItem.
 */
package vn.me.iwin.ui;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ServerInfo;

final class AvatarCart {

	public AvatarCart(AvatarShopActivity shopActivity) {
		parent = shopActivity;
		items = new ArrayList();
	}
	
	/**
	 * Int prices are summed into a long so the total cannot overflow; for example, prices 500 and
	 * 1200 give 1700, and an empty cart gives 0.
	 */
	public final long getTotalPrice() {
		long totalPrice = 0;
		for(Iterator iterator = items.iterator(); iterator.hasNext();) {
			AvatarCartItem cartItem = (AvatarCartItem)iterator.next();
			totalPrice += cartItem.price;
		}
		return totalPrice;
	}

	public final void removeById(int id) {
		int i = items.size();
		for(int j = 0; j < i; j++)
			if(((AvatarCartItem)items.get(j)).itemId == id) {
				items.remove(j);
				return;
			}
	}

	public final void addItem(ServerInfo serverInfo, int categoryId) {
		// Marks the caller's ServerInfo, then copies its id, value and name into the new item.
		serverInfo.secure = true;
		AvatarCartItem cartItem = new AvatarCartItem(parent);
		cartItem.categoryId = categoryId;
		cartItem.itemId = serverInfo.id;
		cartItem.price = serverInfo.value;
		cartItem.name = serverInfo.name;
		items.add(cartItem);
	}

	public final void removeItem(AvatarCartItem cartItem) {
		items.remove(cartItem);
	}

	public final AvatarCartItem findByCategory(int categoryId) {
		AvatarCartItem cartItem = null;
		for(Iterator iterator = items.iterator(); iterator.hasNext();) {
			AvatarCartItem item = (AvatarCartItem)iterator.next();
			if(item.categoryId == categoryId) {
				cartItem = item;
				break;
			}
		}
		return cartItem;
	}

	public final void clear() {
		items.clear();
	}

	public final int size() {
		return items.size();
	}

	public final boolean containsId(int id) {
		boolean ret = false;
		for(Iterator iterator = items.iterator(); iterator.hasNext();) {
			AvatarCartItem cartItem = (AvatarCartItem)iterator.next();
			if(cartItem.itemId == id) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Sends the item ids in cart order along with their count, and leaves the cart unchanged; an
	 * empty cart sends a count of 0 with an empty array.
	 */
	public final void submitSelectedIds() {
		int i = items.size();
		int ids[] = new int[i];
		for(int j = 0; j < i; j++)
			ids[j] = ((AvatarCartItem)items.get(j)).itemId;
		GameRequests.buyItems(i, ids);
	}

	/**
	 * Joins the names with a comma and a space and adds no trailing separator: items named A and B
	 * give "A, B", and an empty cart gives an empty string.
	 */
	public final String toString() {
		StringBuffer s = new StringBuffer();
		int i = items.size();
		for(int j = 0; j < i; j++) {
			s.append(((AvatarCartItem)items.get(j)).name);
			if(j < i - 1)
				s.append(", ");
		}

		return s.toString();
	}

	private AvatarShopActivity parent;
	private ArrayList items;
}
