/*
 * Splits a byte position into a column of four and a row, and maps rows through a thirteen-entry
 * order permutation. getPosition translates the stored position through order, and indexOf maps a
 * position back the other way. Both return -1 unchanged.
 */
package vn.me.iwin.model;

public final class Orientation {
	private int column;
	public byte position;
	public boolean flipped;
	private int half;
	public byte stage;
	public int row;
	private int[] order;
	private static int[][] kickTable = { { 4, 6, 17, 0, 27, 14 },
			{ 4, 6, 17, 0, 17, 13 }, { 4, 6, 17, 0, 17, 13 },
			{ 4, 6, 17, 0, 17, 13 }, { 4, 6, 17, 0, 17, 13 },
			{ 4, 6, 17, 0, 17, 13 }, { 4, 6, 17, 0, 17, 13 },
			{ 4, 6, 17, 0, 17, 13 }, { 4, 6, 17, 8, 27, 36 },
			{ 4, 6, 17, 9, 27, 36 }, { 4, 6, 17, 10, 27, 36 },
			{ 4, 6, 17, 0, 27, 36 }, { 4, 6, 17, 0, 27, 14 } };

	public Orientation(byte p_position, byte p_count) {
		this(p_position);
		// Rotates rows by two, so stored row 0 reports as row 11 and stored row 2 reports as row
		// 0.
		order = new int[] { 11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	}

	public Orientation(byte p_position) {
		position = p_position;
		stage = 0;
		column = position % 4;
		row = position / 4;
		// half is 0 for columns 0 and 1, and 1 for columns 2 and 3.
		half = column < 2 ? 0 : 1;
		order = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	}

	public final void toggle() {
		flipped = !flipped;
	}

	public final void setPosition(byte p_position) {
		position = p_position;
		column = position % 4;
		row = position / 4;
		half = column < 2 ? 0 : 1;
	}

	public final byte getPosition() {
		if (position != -1) {
			// With the rotated order, position 9 (row 2, column 1) returns 0 * 4 + 1 = 1.
			return (byte) (order[row] * 4 + column);
		}
		return position;
	}

	public final int indexOf(byte p_position) {
		if (p_position != -1) {
			int column = p_position % 4;
			// Inverse of getPosition: with the rotated order, position 1 (row 0) is found at index
			// 2, giving 1 + 2 * 4 = 9.
			int row = (p_position - column) / 4;
			int i = 0;
			while (i < order.length) {
				if (order[i] == row) {
					return column + i * 4;
				}
				++i;
			}
			// No entry of order matches, as for rows of 13 and above.
			return -1;
		}
		return p_position;
	}
}
