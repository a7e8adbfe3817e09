/*
 * Runs the refresh callback on this background thread, so that callback cannot touch views. It
 * then schedules the close message on the main handler.
 */
package vn.me.iwin.ui.views;

final class LoadingThread extends Thread {
	private static final long SAFETY_CLOSE_MS = 10000L;
	private PullToRefreshView view;

	LoadingThread(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.refreshCallback != null) {
			view.refreshCallback.run();
		}
		// Closes the refresher if the owner never calls finishRefreshing; that call removes it.
		view.mainHandler.sendEmptyMessageDelayed(1, SAFETY_CLOSE_MS);
	}
}
