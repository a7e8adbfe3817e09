/*
 * Plain record of a command byte, offset, length, payload bytes and flag.
 */
package vn.me.iwin.model;

public final class Packet {
	public byte command;
	public int offset;
	public int length;
	public byte[] payload;
	public byte flag;
}
