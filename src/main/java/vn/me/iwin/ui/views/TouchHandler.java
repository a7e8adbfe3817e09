/*
 * Decides, for each touch on a PullToRefreshView's overlay, whether it drives the pull or is
 * dispatched to contentContainer. Gesture state (last touch point, holdRefresh, pull offsets)
 * lives in the view's fields, so one handler serves one view. While disabled, refreshing or
 * finishing, every event passes straight to the content.
 */
package vn.me.iwin.ui.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * Touches on the overlay: a downward drag while the content is at its top pulls the refresher;
 * every other touch goes on to the content.
 */
final class TouchHandler implements View.OnTouchListener {
	private PullToRefreshView view;

	TouchHandler(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View overlay, MotionEvent event) {
		PullToRefreshView v = view;
		if (!v.enabled || !v.interceptEnabled || v.refreshing || v.finishing) {
			v.contentContainer.dispatchTouchEvent(event);
			return true;
		}
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.lastTouchX = (int) event.getX();
				v.lastTouchY = y;
				// A new gesture starts with no hold and both pull offsets reset.
				v.holdRefresh = false;
				PullToRefreshView.resetPullOffset(v);
				PullToRefreshView.resetMaxPullOffset(v);
				break;
			case MotionEvent.ACTION_MOVE:
				// dy is positive when the finger moves down.
				int dy = y - v.lastTouchY;
				v.lastTouchY = y;
				// A negative pullOffset keeps the gesture on the pull, upward moves included;
				// otherwise only a downward move with the content at its top starts one.
				if (v.pullOffset < 0 || (dy > 0 && atTop(v))) {
					if (!v.holdRefresh) {
						// The content stops following this gesture once the pull starts.
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						v.contentContainer.dispatchTouchEvent(cancel);
						cancel.recycle();
						PullToRefreshView.markHoldRefresh(v);
					}
					// Scrolls by half the finger distance with the sign flipped: dy 20 gives -10,
					// and dy 1 gives 0 after integer division.
					PullToRefreshView.scrollPull(v, -dy / 2);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// After a pull the release starts the return animation and sends message 0 to
				// mainHandler; the content already got its CANCEL, so it gets no up.
				if (v.holdRefresh) {
					v.startReturnAnimation();
					v.mainHandler.sendEmptyMessage(0);
					return true;
				}
				break;
			default:
				break;
		}
		v.contentContainer.dispatchTouchEvent(event);
		return true;
	}

	/** The lists in the content are checked; they are found on the first pull when none were set. */
	private static boolean atTop(PullToRefreshView v) {
		// The ids are cached after the first search; null triggers a search of contentView.
		if (v.scrollableIds == null) {
			v.scrollableIds = new ArrayList();
			collectLists(v.contentView, v.scrollableIds);
		}
		// With no lists found, the content counts as being at its top.
		return v.scrollableIds.isEmpty() || PullToRefreshView.isContentAtTop(v, v.scrollableIds);
	}

	private static void collectLists(View child, ArrayList ids) {
		// Lists without an id are skipped, and the search does not go below a list.
		if (child instanceof AbsListView && child.getId() != View.NO_ID) {
			ids.add(child.getId());
		} else if (child instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) child;
			for (int i = 0; i < group.getChildCount(); i++) collectLists(group.getChildAt(i), ids);
		}
	}
}
