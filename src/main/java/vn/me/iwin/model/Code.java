/*
 * Plain record pairing an integer id with a text string.
 */
package vn.me.iwin.model;

public final class Code {
	public int id;
	public String text;
}
