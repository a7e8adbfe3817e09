/*
 * Plain record of a board's id, name, owner, count, lock and full flags, room, table, message and
 * password.
 */
package vn.me.iwin.model;

public final class BoardJoinInfo {
	public int id;
	public String name;
	public String owner;
	public int count;
	public boolean locked;
	public boolean full;
	public byte roomId;
	public byte tableId;
	public byte flag;
	public String message;
	public String password;
}
