/*
 * Plain record of a kind, two integers, flags and text.
 */
package vn.me.iwin.model;

public final class Detail {
	public byte kind;
	public int first;
	public byte flags;
	public int second;
	public String text;
}
