/*
 * Non-final base record of a byte origin, depth, flag and int matrix, extended by ExtendedGrid.
 */
package vn.me.iwin.model;

public class GridBase {
	public byte originY;
	public byte originX;
	public int depth;
	public byte flag;
	public int[][] matrix;
}
