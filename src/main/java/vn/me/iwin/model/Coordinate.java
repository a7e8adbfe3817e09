/*
 * Plain mutable pair of integer x and y coordinates.
 */
package vn.me.iwin.model;

public final class Coordinate {
	public int x;
	public int y;
}
