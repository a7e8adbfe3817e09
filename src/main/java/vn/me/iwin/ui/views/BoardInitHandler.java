/*
 * Polls the view's size through its own messages and starts the board once both sides are nonzero.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

/**
 * Sets CaroOnBoardView up once it has a size: copies the size into the view, then initBoard.
 * Until the view is laid out it looks again every 10 ms.
 */
final class BoardInitHandler extends Handler {
	private CaroOnBoardView view;

	BoardInitHandler(CaroOnBoardView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.viewWidth = view.getWidth();
		view.viewHeight = view.getHeight();
		// Before layout a view reports 0 for width and height, and initBoard needs real sizes. The
		// message code is not checked.
		if (view.viewWidth == 0 || view.viewHeight == 0) {
			sendEmptyMessageDelayed(1, 10);
			return;
		}
		view.initBoard();
		view.invalidate();
	}
}
