/*
 * Driven by message 1. Each message either advances explodeIndex and redraws only the removed
 * rows, or ends the effect once the index has reached 3.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

/**
 * Plays TerisOnBoardView's row explosion: one frame every 60 ms over the removed rows, then drops
 * the removed rows and the copies so the board draws its pieces again.
 */
final class BoardHandler extends Handler {
	private TerisOnBoardView view;

	BoardHandler(TerisOnBoardView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// After clearRemovedRows, a late message finds removedRows null and does nothing.
		if (msg.what != 1 || view.removedRows == null) {
			return;
		}
		// If the index starts at 0, messages raise it to 1, 2 and 3, 60 ms apart, and the fourth
		// message cleans up.
		if (view.explodeIndex < 3) {
			view.explodeIndex++;
			for (int row : view.removedRows) {
				TerisOnBoardView.invalidateRow(view, row);
			}
			sendEmptyMessageDelayed(1, 60L);
		} else {
			TerisOnBoardView.resetExplodeIndex(view);
			TerisOnBoardView.clearRemovedRows(view);
			TerisOnBoardView.clearPieceCopies(view);
			view.invalidate();
		}
	}
}
