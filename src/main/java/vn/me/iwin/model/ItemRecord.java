/*
 * Plain record of an item's id, kind, name, description, active flag and count.
 */
package vn.me.iwin.model;

public final class ItemRecord {
	public int id;

	public int kind;

	public String name;

	public String description;

	public boolean active;

	public int count;
}
