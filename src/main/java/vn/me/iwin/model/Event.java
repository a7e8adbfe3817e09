/*
 * Plain event record of kind, flags, value, time, id, text and source.
 */
package vn.me.iwin.model;

public final class Event {
	public byte kind;
	public short flags;
	public int value;
	public int time;
	public int id;
	public String text;
	public int source;
}
