/*
 * Same fields as ItemList: kind, count, id and an untyped item list.
 */
package vn.me.iwin.model;

import java.util.ArrayList;

public final class ItemTable {
	public byte kind;
	public int count;
	public int id;
	public ArrayList items;
}
