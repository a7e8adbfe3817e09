/*
 * Holds the local player's selection between a touch down and a touch up on the Cờ tướng board.
 * select marks one of my pieces, and release turns a drag into pendingMove and moves the piece in
 * the view at once. The activity sends pendingMove and calls reset once the server accepts it,
 * while update applies the opponent's moves. Each point is encoded as row * 9 + column.
 */
package vn.me.iwin.ui.games;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.views.CoTuongOnBoardView;

/**
 * Cờ tướng input: touch down on one of my pieces selects it, release on another point (a drag)
 * makes the move (shown at once, sent by the activity as pendingMove = {from, to}, each point row * 9 +
 * column). Only on my turn; the server judges the move. The first player plays red.
 */
public class MoveHelper {
	private final CoTuongBoardActivity activity;
	private final CoTuongOnBoardView view;
	private final boolean red;
	private boolean enabled = true;
	private int selectedRow = -1;
	private int selectedCol = -1;
	/**
	 * Null whenever no move is waiting to be sent.
	 */
	byte[] pendingMove;

	public MoveHelper(CoTuongBoardActivity activity, CoTuongOnBoardView view, boolean moveFirst) {
		this.activity = activity;
		this.view = view;
		this.red = moveFirst;
		// The board is flipped for the second player, so each side sees its own pieces in the same
		// place.
		view.setFlipped(!moveFirst);
	}

	private boolean isMine(int piece) {
		// A piece code below 7 belongs to red. With red true, 3 is mine and 9 is not; a negative
		// code is never mine.
		return piece >= 0 && (piece < 7) == red;
	}

	final void select(int x, int y) {
		// Only on my own turn, checked against the logged-in account id, and only while input is
		// enabled.
		if (!enabled || activity.currentTurn != GlobalConfig.account.id) {
			return;
		}
		if (isMine(view.pieceAt(y, x))) {
			selectedRow = y;
			selectedCol = x;
			view.setSelected(y, x);
		}
	}

	/** Completes the move when released on a point that holds none of my pieces. */
	final void release(int x, int y) {
		// Cleared on every release, so a move from an earlier drag is never resent.
		pendingMove = null;
		if (!hasSelection()) {
			return;
		}
		// Releasing on the same point, on one of my own pieces, or off the 10-row by 9-column grid
		// cancels the selection and makes no move.
		if ((x == selectedCol && y == selectedRow) || isMine(view.pieceAt(y, x)) || y < 0 || y > 9 || x < 0 || x > 8) {
			clearSelection();
			return;
		}
		// For example, row 9 column 4 to row 8 column 4 gives {85, 76}. The largest value, 89,
		// fits in a byte.
		pendingMove = new byte[] { (byte) (selectedRow * 9 + selectedCol), (byte) (y * 9 + x) };
		view.movePiece(selectedRow, selectedCol, y, x);
	}

	final boolean hasSelection() {
		return selectedRow >= 0;
	}

	final void clearSelection() {
		selectedRow = -1;
		selectedCol = -1;
		view.setSelected(-1, -1);
	}

	final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The server took my move. */
	final void reset() {
		pendingMove = null;
	}

	/** The opponent's move from the server (points as row * 9 + column). */
	final void update(byte from, byte to) {
		// Decodes each point with / 9 and % 9, so 85 becomes row 9, column 4.
		view.movePiece(from / 9, from % 9, to / 9, to % 9);
	}
}
