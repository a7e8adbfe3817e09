/*
 * Plain pair of a length and a byte array.
 */
package vn.me.iwin.model;

public final class Payload {
	public int length;
	public byte[] bytes;
}
