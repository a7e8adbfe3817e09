/*
 * Plain record of a kind, an integer code and a message.
 */
package vn.me.iwin.model;

public final class Notice {
	public byte kind;
	public int code;
	public String message;
}
