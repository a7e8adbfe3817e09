/*
 * Plain record of one board cell's coordinates, size, colour, state, direction, rotation and
 * shape.
 */
package vn.me.iwin.model;

public final class BoardCell {
	public byte x;
	public byte y;
	public int size;
	public byte color;
	public byte state;
	public byte dirY;
	public byte dirX;
	public byte rotation;
	public byte shape;
}
