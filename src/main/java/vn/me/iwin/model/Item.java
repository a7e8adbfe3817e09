/*
 * Plain record of an item's id, name and quantity.
 */
package vn.me.iwin.model;

public final class Item {
	public int id;
	public String name;
	public int quantity;
}
