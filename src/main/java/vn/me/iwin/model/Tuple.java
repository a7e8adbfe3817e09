/*
 * Plain record of a kind, three integers and a text string.
 */
package vn.me.iwin.model;

public final class Tuple {
	public byte kind;
	public int first;
	public int second;
	public int third;
	public String text;
}
