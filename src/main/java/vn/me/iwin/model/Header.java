/*
 * Plain record of kind, offset, flags, version, length and checksum fields.
 */
package vn.me.iwin.model;

public final class Header {
	public byte kind;
	public int offset;
	public byte flags;
	public byte version;
	public int length;
	public int checksum;
}
