/*
 * Runs PullToRefreshView's setup steps through its message queue: 292 scrolls the content to the
 * top and the refresher up by refresherHeight, 294 enables touch interception, and other codes are
 * ignored.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

final class AnimHandler extends Handler {
	private PullToRefreshView view;

	AnimHandler(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Sizes are known: the closed state, with the refresher scrolled out above the content.
			case 292:
				view.contentContainer.scrollTo(0, 0);
				view.refresherView.scrollTo(0, view.refresherHeight);
				return;
			// The closed state is in place: pulls may start.
			case 294:
				view.interceptEnabled = true;
				return;
			default:
				return;
		}
	}
}
