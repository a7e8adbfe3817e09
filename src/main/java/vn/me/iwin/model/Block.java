/*
 * Plain record pairing a kind and a count with raw bytes and flags.
 */
package vn.me.iwin.model;

public final class Block {
	public byte kind;
	public int count;
	public byte[] data;
	public byte flags;
}
