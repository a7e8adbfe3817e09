/*
 * Runs the pull-to-refresh view's animation by message code. Code 0 draws one frame and
 * reschedules itself, code 1 starts the return animation and ends refreshing, and code 2 starts
 * loading.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

final class PullToRefreshHandler extends Handler {
	private PullToRefreshView view;

	PullToRefreshHandler(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				int newPos = -PullToRefreshView.nextAnimationOffset(this.view);
				// The content is scrolled refresherHeight further than the header, so the two keep
				// a fixed distance.
				this.view.contentContainer.scrollTo(0, newPos - this.view.refresherHeight);
				this.view.refresherView.scrollTo(0, newPos);
				if (this.view.animFrame <= this.view.animFrames) {
					this.view.mainHandler.sendEmptyMessageDelayed(0, 10);
					return;
				}
				// After the last frame, pending frames are dropped and the triggered and finishing
				// flags are cleared, resetting the pull offset when finishing.
				this.view.mainHandler.removeMessages(0);
				if (this.view.refreshTriggered) {
					PullToRefreshView.clearRefreshTriggered(this.view);
				}
				if (this.view.finishing) {
					PullToRefreshView.clearFinishing(this.view);
					PullToRefreshView.resetPullOffset(this.view);
					return;
				}
				return;
			case 1:
				this.view.startReturnAnimation();
				this.view.finishRefreshing();
				return;
			case 2:
				this.view.startLoading();
				return;
			default:
				return;
		}
	}
}
