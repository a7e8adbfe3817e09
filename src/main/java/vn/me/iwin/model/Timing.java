/*
 * Plain record of kind, flags, integer start and end, and a repeat flag.
 */
package vn.me.iwin.model;

public final class Timing {
	public byte kind;
	public byte flags;
	public int start;
	public int end;
	public boolean repeat;
}
