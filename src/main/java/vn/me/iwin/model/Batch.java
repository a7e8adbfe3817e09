/*
 * Plain record of a kind, count, raw bytes, timestamp, untyped entry list and flags.
 */
package vn.me.iwin.model;

import java.util.ArrayList;

public final class Batch {
	public byte kind;
	public int count;
	public byte[] payload;
	public long timestamp;
	public ArrayList entries;
	public byte flags;
}
