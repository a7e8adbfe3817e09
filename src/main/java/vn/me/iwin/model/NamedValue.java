/*
 * Key and value pair set by the constructor, plus an extra integer and a label that callers set.
 */
package vn.me.iwin.model;

public final class NamedValue {

	public int key;

	public String value;

	public int extra;

	public String label;

	public NamedValue(int key, String value) {
		this.key = key;
		this.value = value;
	}
}
