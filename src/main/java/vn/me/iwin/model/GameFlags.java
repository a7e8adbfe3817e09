/*
 * Plain record of level, mode, score, lines, speed and a paused flag.
 */
package vn.me.iwin.model;

public final class GameFlags {
	public byte level;
	public byte mode;
	public int score;
	public int lines;
	public byte speed;
	public boolean paused;
}
