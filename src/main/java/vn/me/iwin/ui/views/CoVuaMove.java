/*
 * A row, column and piece code, used both for a deferred write from slide and for a blinking
 * square in setHighlight.
 */
package vn.me.iwin.ui.views;

/** A square of the chess board with a piece: a board write waiting for its slide, or a highlight. */
final class CoVuaMove {
	int row;
	int col;
	int piece;

	CoVuaMove(int row, int col, int piece) {
		this.row = row;
		this.col = col;
		this.piece = piece;
	}
}
