/*
 * Plain record of a kind, a count, a long time and flags.
 */
package vn.me.iwin.model;

public final class Stamp {
	public byte kind;
	public int count;
	public long time;
	public byte flags;
}
