/*
 * Builds all 28 rotation masks once at class load, then places a piece by copying its mask's
 * filled cells into cells, offset by the box corner. moved returns a new piece rather than
 * changing this one.
 */
package vn.me.iwin.model;

/**
 * A falling Tetris piece: type 0..6 (also its tile colour), rotation 0..3 and the top-left corner
 * of its 4 by 4 box (column 0..9, row counted from 1 at the top). cells hold the four tiles as
 * (x = colour, y = column, z = row).
 */
public final class Tetromino {
	/** [type][rotation][row][column], 1 = filled; each rotation is the previous one turned clockwise. */
	public static final int[][][][] SHAPES = new int[7][4][4][4];

	static {
		// Base shapes (I, O, T, S, Z, J, L) and the size of the box they turn in.
		String[] base = { "....XXXX........", "XXXX", ".X.XXX...", ".XXXX....", "XX..XX...", "X..XXX...", "..XXXX..." };
		// Cells beyond the box size stay 0, so the O mask fills only its 2 by 2 corner.
		int[] size = { 4, 2, 3, 3, 3, 3, 3 };
		for (int type = 0; type < 7; type++) {
			int n = size[type];
			for (int r = 0; r < n; r++) {
				for (int c = 0; c < n; c++) {
					SHAPES[type][0][r][c] = base[type].charAt(r * n + c) == 'X' ? 1 : 0;
				}
			}
			for (int rot = 1; rot < 4; rot++) {
				for (int r = 0; r < n; r++) {
					for (int c = 0; c < n; c++) {
						// Clockwise turn in the n by n box: (r, c) goes to (c, n-1-r), so with n =
						// 3 the cell (0,0) lands at (0,2).
						SHAPES[type][rot][c][n - 1 - r] = SHAPES[type][rot - 1][r][c];
					}
				}
			}
		}
	}

	public Vec3[] cells = new Vec3[4];
	private final int type;
	private final int rotation;
	private final int column;
	private final int row;

	public Tetromino(int type, int rotation, int column, int row) {
		this.type = type;
		// Masked to 0..3, so 5 becomes 1 and -1 becomes 3.
		this.rotation = rotation & 3;
		this.column = column;
		this.row = row;
		int i = 0;
		int[][] shape = SHAPES[type][this.rotation];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				if (shape[r][c] == 1) {
					// Every mask has four filled cells, so i ends at exactly 4.
					cells[i++] = new Vec3(type, column + c, row + r);
				}
			}
		}
	}

	public final int getType() {
		return type;
	}

	/** The same piece shifted by (columns, rows) and turned clockwise turns times. */
	public final Tetromino moved(int columns, int rows, int turns) {
		return new Tetromino(type, rotation + turns, column + columns, row + rows);
	}
}
