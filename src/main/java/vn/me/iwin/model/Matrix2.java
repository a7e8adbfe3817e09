/*
 * Plain record of an int matrix, byte row and column counts, and two int arrays.
 */
package vn.me.iwin.model;

public final class Matrix2 {
	public int[][] data;
	public byte rowCount;
	public byte colCount;
	public int[] row;
	public int[] extra;
}
