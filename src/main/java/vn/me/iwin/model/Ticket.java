/*
 * Plain record of a ticket's id, title, owner, priority, kind, creation value, open and urgent
 * flags, note and state.
 */
package vn.me.iwin.model;

public final class Ticket {

	public int id;

	public String title;

	public int ownerId;

	public String owner;

	public short priority;

	public byte kind;

	public int created;

	public boolean open;

	public boolean urgent;

	public String note;

	public short state;
}
