/*
 * Plain record of an int matrix with byte width, height and mode.
 */
package vn.me.iwin.model;

public final class Grid {
	public int[][] cells;
	public byte width;
	public byte height;
	public byte mode;
}
