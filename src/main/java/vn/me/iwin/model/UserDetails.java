/*
 * One mutable holder serves two replies; a field that a reply does not fill keeps its Java
 * default.
 */
package vn.me.iwin.model;

/**
 * A player's details (reply 34) or one game's achievements (reply 40/3); plain record.
 */
public final class UserDetails {
	public String name;
	public long money;
	public short rank;
	public int score;
	public int wins;
	public int losses;
	public int draws;
	public int points;
	public byte mode;
	public int slot;
}
