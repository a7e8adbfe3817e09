/*
 * Public mutable fields with no behaviour; each starts at its Java default until set.
 */
package vn.me.iwin.model;

/**
 * One shop item of reply 101/2; plain record.
 */
public final class ServerInfo {
	public int id;
	public String name;
	public int value;
	public String description;
	public boolean enabled;
	public boolean secure;
}
