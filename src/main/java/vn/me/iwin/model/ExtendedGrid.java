/*
 * Adds a cell count, row and column counts and two int matrices to the GridBase fields.
 */
package vn.me.iwin.model;

public final class ExtendedGrid extends GridBase {
	public int cellCount;
	public int[][] marks;
	public int rows;
	public int columns;
	public int[][] cellData;
}
