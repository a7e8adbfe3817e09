/*
 * One grid square with its row and column, a value that starts at -1, and a mark.
 */
package vn.me.iwin.model;

public final class Cell {
	public int row;
	public int column;
	public int value;
	public int mark;

	public Cell(int p_row, int p_column) {
		row = p_row;
		column = p_column;
		value = -1;
	}
}
