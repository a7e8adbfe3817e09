/*
 * Plain record of a shape's kind, rotation, size and cell array.
 */
package vn.me.iwin.model;

public final class Shape {
	public byte kind;
	public byte rotation;
	public int size;
	public int[] cells;
}
