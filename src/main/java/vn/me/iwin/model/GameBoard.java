/*
 * Fixed 20 by 20 board of Cell objects with a cursor and a move count. place and mark both move
 * the cursor and store the player with a mark taken from the parity of count, but only place
 * advances count. reset rebuilds every cell, centres the cursor and zeroes count.
 */
package vn.me.iwin.model;

public final class GameBoard {
	public int count = 0;

	private Cell[][] data;
	private int y;
	private int x;

	public GameBoard() {
		data = new Cell[20][20];
		reset();
	}

	public final Cell current() {
		return data[y][x];
	}

	public final Cell cellAt(int p_y, int p_x) {
		return data[p_y][p_x];
	}

	public final Cell place(int p_y, int p_x, int p_player) {
		setCursor(p_y, p_x);
		data[p_y][p_x].value = p_player;
		// Parity of placements so far: the first placement gets 0, the second gets 1, and mark
		// repeats the current parity.
		data[p_y][p_x].mark = count % 2;
		++count;
		return data[p_y][p_x];
	}

	public final Cell mark(int p_y, int p_x, int p_player) {
		setCursor(p_y, p_x);
		data[p_y][p_x].value = p_player;
		data[p_y][p_x].mark = count % 2;
		return data[p_y][p_x];
	}

	public final void reset() {
		int i = 0;
		while (i < data.length) {
			int j = 0;
			while (j < data.length) {
				data[i][j] = new Cell(i, j);
				++j;
			}
			++i;
		}
		setCursor(10, 10);
		count = 0;
	}

	public final void setCursor(int p_y, int p_x) {
		y = p_y;
		x = p_x;
	}
}
