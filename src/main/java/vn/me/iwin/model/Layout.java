/*
 * Plain record of offset and size arrays, mode, kind, wrap, spacing and an enabled flag.
 */
package vn.me.iwin.model;

public final class Layout {
	public int[] offsets;
	public byte mode;
	public byte kind;
	public int[] sizes;
	public boolean wrap;
	public int spacing;
	public boolean enabled;

}
