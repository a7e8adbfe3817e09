/*
 * Mutable account record holding an id, a name, status flags, and short and integer counters, with
 * no behaviour.
 */
package vn.me.iwin.model;

public final class Account {

	public int id;

	public String name;

	public boolean verified;
	public short level;
	public short vip;
	public boolean blocked;
	public short age;
	public short rating;
	public byte region;
	public int points;
	public int balance;
	public int created;
	public int updated;
}
