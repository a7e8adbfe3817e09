/*
 * Plain record of an option's kind, mode, value, label and enabled flag.
 */
package vn.me.iwin.model;

public final class Option {
	public byte kind;
	public byte mode;
	public int value;
	public String label;
	public boolean enabled;
}
