/*
 * Plain record of kind, index, flag, value, and a low and a high integer.
 */
package vn.me.iwin.model;

public final class Slot {
	public byte kind;
	public byte index;
	public byte flag;
	public int value;
	public int low;
	public int high;
}
