/*
 * One deferred placement, queued by CoTuongOnBoardView.movePiece and written when the slide ends.
 */
package vn.me.iwin.ui.views;

/** A board write waiting for its move animation to end: piece goes to (row, col). */
final class CoTuongMove {
	int row;
	int col;
	int piece;

	CoTuongMove(int row, int col, int piece) {
		this.row = row;
		this.col = col;
		this.piece = piece;
	}
}
