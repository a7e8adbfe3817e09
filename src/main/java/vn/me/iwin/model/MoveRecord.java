/*
 * Plain record of a move's kind, from and to bytes, flag, extra, score and time.
 */
package vn.me.iwin.model;

public final class MoveRecord {
	public int kind;
	public byte from;
	public byte to;
	public byte flag;
	public byte extra;
	public int score;
	public int time;
}
