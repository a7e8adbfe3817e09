/*
 * Plain pair of a text string and a hint string.
 */
package vn.me.iwin.model;

public final class Label {
	public String text;
	public String hint;
}
