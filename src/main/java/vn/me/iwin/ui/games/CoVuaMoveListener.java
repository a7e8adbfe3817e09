/*
 * Sends ordinary moves straight to GameRequests.sendMove. onPromotionMove only records the pending
 * squares, and onPieceSelected later completes the move. Both fields hold -1 while no promotion
 * waits.
 */
package vn.me.iwin.ui.games;

import vn.me.iwin.loader.GameRequests;

/**
 * Sends my chess moves: a plain move at once, a pawn's move to the last row once the new piece
 * is chosen in the view's promotion popup.
 */
public class CoVuaMoveListener {
	private final CoVuaBoardActivity activity;
	private int promotionFrom = -1;
	private int promotionTo = -1;

	CoVuaMoveListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	public final void onMove(int from, int to) {
		GameRequests.sendMove(activity.tableInfo.state, activity.tableInfo.type, (byte) from, (byte) to);
	}

	public final void onPromotionMove(int from, int to) {
		promotionFrom = from;
		promotionTo = to;
	}

	/** The piece code chosen in the promotion popup. */
	public final void onPieceSelected(int piece) {
		// A choice with no pending move is ignored. A second onPromotionMove before a choice
		// overwrites the first.
		if (promotionTo < 0) {
			return;
		}
		activity.boardView.setPiece(promotionTo, piece);
		GameRequests.promote(activity.tableInfo.state, activity.tableInfo.type, (byte) promotionFrom,
				(byte) promotionTo, (byte) piece);
		// Clearing the pair makes a repeated choice do nothing instead of sending a second
		// promote.
		promotionFrom = -1;
		promotionTo = -1;
	}
}
