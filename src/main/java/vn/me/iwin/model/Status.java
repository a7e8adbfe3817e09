/*
 * Plain record of kind, code and level bytes with an active flag.
 */
package vn.me.iwin.model;

public final class Status {
	public byte kind;
	public byte code;
	public byte level;
	public boolean active;
}
