/*
 * Provides a pull-down refresh container: a frame layout stacking a vertical content container, an
 * inflated refresher panel and a transparent overlay that sits on top and receives touches through
 * a touch listener. Dragging scrolls the content and the refresher together by a negative pull
 * offset, limited by scrollPull. On release, startReturnAnimation picks a start and end offset,
 * and nextAnimationOffset yields interpolated steps over 30 frames. Releasing past half the
 * refresher height starts loading, and finishRefreshing animates the panel back out. Two handlers
 * and the touch listener are built with a reference to this view and drive these static helpers
 * and fields.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;

public class PullToRefreshView extends FrameLayout {

	private static final int ANIM_DURATION = 300;
	private static final int DRAG_SPACING_PX = 10;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	private boolean layoutDone = false;
	boolean childAttached = false;
	boolean interceptEnabled = false;

	boolean finishing;
	boolean enabled = true;
	boolean callbackPending;
	boolean holdRefresh;
	boolean refreshing;
	boolean refreshTriggered;

	/**
	 * Zero at rest and negative while pulled down; scrollPull keeps it between -2 *
	 * refresherHeight and 0.
	 */
	int pullOffset;

	private Handler animHandler = new AnimHandler(this);

	DialogCallback pullListener;

	Handler mainHandler = new PullToRefreshHandler(this);

	View contentView;

	private Interpolator interpolator = new AnticipateOvershootInterpolator();
	private View touchOverlay;

	int animFrame;
	int animFrames;
	int animFrom;
	int animTo;
	/**
	 * Single measured height of the refresher panel, recorded in onLayout before the panel's
	 * layout height is doubled.
	 */
	int refresherHeight;
	int loadingTextRes;
	/**
	 * Largest absolute pull offset reached since the last resetMaxPullOffset call.
	 */
	int maxPullOffset;
	int lastTouchY;
	int lastTouchX;

	LinearLayout contentContainer;
	FrameLayout refresherView;
	TextView refreshText;
	Runnable refreshCallback;
	ArrayList scrollableIds;

	private View.OnTouchListener touchListener = new TouchHandler(this);

	public PullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The overlay is added last in layoutChildren, so it is drawn above the content and
		// refresher and gets touch events first.
		touchOverlay = new View(context);
		touchOverlay.setBackgroundColor(Color.TRANSPARENT);
		touchOverlay.setOnTouchListener(touchListener);

		contentContainer = new LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentContainer.requestDisallowInterceptTouchEvent(true);

		// Inflated with no root, so the XML root's layout params are not applied; layoutChildren
		// gives the panel MATCH_PARENT by WRAP_CONTENT.
		refresherView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pull_down_refresher_loading, null);
		refreshText = (TextView) refresherView.findViewById(R.id.refreshing_text);
		// contentView is still null here, so only the container, refresher and overlay are added.
		layoutChildren();
	}

	/**
	 * Clears the flag and returns the new value, false.
	 */
	static boolean clearRefreshTriggered(PullToRefreshView view) {
		view.refreshTriggered = false;
		return false;
	}

	static boolean clearFinishing(PullToRefreshView view) {
		view.finishing = false;
		return false;
	}

	private float applyInterpolation(float input) {
		return interpolator.getInterpolation(input);
	}

	// Copies the event moved up by the refresher height, never above the top edge.
	static MotionEvent offsetEvent(PullToRefreshView view, MotionEvent event) {
		float offsetY = event.getY() - view.refresherHeight;
		float clampedY = offsetY < 0.0F ? 0.0F : offsetY;
		// For example, y 50 with refresherHeight 80 gives -30, which is clamped to 0; the returned
		// event comes from MotionEvent.obtain and belongs to the caller.
		return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(), clampedY,
				event.getPressure(), event.getSize(), event.getMetaState(), event.getXPrecision(),
				event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags());
	}

	// True when a listed child is found and none of the listed children is scrolled away
	// from its top or is an edit text, scroll view or gallery.
	static boolean isContentAtTop(PullToRefreshView view, ArrayList ids) {
		boolean atTop = false;
		for (Integer id : (ArrayList<Integer>) ids) {
			View child = view.contentView.findViewById(id);
			if (child == null) {
				continue;
			}
			// Set as soon as any listed child exists, so a list with no matching views gives
			// false.
			atTop = true;
			if (child instanceof ListView) {
				ListView list = (ListView) child;
				// An empty ListView counts as not at top, because it needs at least one child
				// whose top is exactly 0.
				if (list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0
						&& list.getChildAt(0).getTop() == 0) {
					continue;
				}
				atTop = false;
			} else if (child instanceof GridView) {
				GridView grid = (GridView) child;
				if (grid.getChildCount() > 0 && grid.getFirstVisiblePosition() == 0
						&& grid.getChildAt(0).getTop() == grid.getListPaddingTop()) {
					continue;
				}
				atTop = false;
			} else if (child instanceof EditText) {
				atTop = false;
			} else if (child instanceof ScrollView) {
				atTop = false;
			} else {
				// Views of any other type are skipped and leave atTop unchanged.
				if (!(child instanceof Gallery)) {
					continue;
				}
				atTop = false;
			}
			// Reached only for a child that is not at top, so the result is false.
			break;
		}
		return atTop;
	}

	// Scrolls the content and the refresher by dy, keeping the pull offset within [-2 * refresherHeight, 0].
	static void scrollPull(PullToRefreshView view, int dy) {
		int offset = view.pullOffset + dy;
		if (offset < 0) {
			// For example, refresherHeight 80, pullOffset -150 and dy -20 give -170, which is past
			// -160, so the else branch scrolls by 150 - 160 = -10 and clamps to -160.
			if (Math.abs(offset) <= view.refresherHeight * 2) {
				view.contentContainer.scrollBy(0, dy);
				view.refresherView.scrollBy(0, dy);
				view.pullOffset = offset;
			} else {
				if (Math.abs(view.pullOffset) < view.refresherHeight * 2) {
					view.contentContainer.scrollBy(0, Math.abs(view.pullOffset) - view.refresherHeight * 2);
					view.refresherView.scrollBy(0, Math.abs(view.pullOffset) - view.refresherHeight * 2);
				}
				view.pullOffset = -view.refresherHeight * 2;
			}
		} else {
			// A move back past zero scrolls by exactly the remaining offset, so both views return
			// to their rest scroll.
			if (view.pullOffset < 0) {
				view.contentContainer.scrollBy(0, -view.pullOffset);
				view.refresherView.scrollBy(0, -view.pullOffset);
			}
			view.pullOffset = 0;
		}
		if (Math.abs(view.pullOffset) > view.maxPullOffset) {
			view.maxPullOffset = Math.abs(view.pullOffset);
		}
	}

	static void markHoldRefresh(PullToRefreshView view) {
		if (!view.holdRefresh) {
			view.holdRefresh = true;
		}
	}

	static boolean markChildAttached(PullToRefreshView view) {
		view.childAttached = true;
		return true;
	}

	static int resetPullOffset(PullToRefreshView view) {
		view.pullOffset = 0;
		return 0;
	}

	static int resetMaxPullOffset(PullToRefreshView view) {
		view.maxPullOffset = 0;
		return 0;
	}

	// Returns the offset for the current animation frame and advances to the next frame.
	static int nextAnimationOffset(PullToRefreshView view) {
		float frames = view.animFrames;
		// Progress runs from 0 toward 1; with 30 frames, frame 15 gives 0.5.
		float progress = view.animFrame / frames;
		int offset;
		// Both branches compute from + interpolation * (to - from). For example, from 40, to 0 and
		// an interpolation of 0.5 give 40 - 20 = 20. Because AnticipateOvershootInterpolator
		// returns values below 0 and above 1, offsets briefly pass beyond both ends.
		if (view.animTo < view.animFrom) {
			int from = view.animFrom;
			float distance = Math.abs(view.animTo - view.animFrom);
			offset = from - (int) (view.applyInterpolation(progress) * distance);
		} else {
			int from = view.animFrom;
			float distance = Math.abs(view.animTo - view.animFrom);
			offset = (int) (view.applyInterpolation(progress) * distance) + from;
		}
		// There is no bound here; the caller decides when animFrame has reached animFrames.
		view.animFrame++;
		return offset;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout in which the content container has a nonzero height.
		if (!layoutDone && contentContainer.getMeasuredHeight() > 0) {
			// Read before the params below double the panel, so refresherHeight stays the single
			// height.
			refresherHeight = refresherView.getMeasuredHeight();
			refresherView.setLayoutParams(new FrameLayout.LayoutParams(refresherView.getMeasuredWidth(), refresherView.getMeasuredHeight() * 2));
			animHandler.sendEmptyMessage(292);
			layoutDone = true;
			// Message 292 is sent at once and 294 follows 30 ms later.
			animHandler.sendEmptyMessageDelayed(294, 30L);
		}
	}

	/**
	 * Detaches each child from any current parent before adding it, because addView rejects a view
	 * that already has one. Adding in the order container, refresher, overlay puts the overlay on
	 * top.
	 */
	final void layoutChildren() {
		ViewGroup maybeParent = (ViewGroup) contentContainer.getParent();
		if (maybeParent != null) {
			maybeParent.removeView(contentContainer);
		}

		addView(contentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (refresherView != null) {
			maybeParent = (ViewGroup) refresherView.getParent();
			if (maybeParent != null) {
				maybeParent.removeView(refresherView);
			}

			addView(refresherView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		if (contentView != null) {
			maybeParent = (ViewGroup) contentView.getParent();
			if (maybeParent != null) {
				maybeParent.removeView(contentView);
			}
			contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			childAttached = true;
		}
		maybeParent = (ViewGroup) touchOverlay.getParent();
		if (maybeParent != null) {
			maybeParent.removeView(touchOverlay);
		}

		addView(touchOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Pending message 2 is dropped on every call. Loading state, the loading text and the
	 * LoadingThread are started only when not already refreshing.
	 */
	final void startLoading() {
		mainHandler.removeMessages(2);
		if (!refreshing) {
			refreshing = true;
			loadingTextRes = R.string.pull_down_refresh_loading;
			refreshText.setText(getContext().getString(R.string.pull_down_refresh_loading));
			new LoadingThread(this).start();
		}
	}

	final void startReturnAnimation() {
		animFrame = 0;
		animFrames = 30;
		// For example, with refresherHeight 80, pullOffset -130 gives animFrom 50. That is at
		// least 40, so the view animates to 0 and loads. pullOffset -100 gives 20, below 40, so it
		// returns to -80.
		animFrom = -(pullOffset + refresherHeight);

		if (finishing) {
			animFrom = 0;
			animTo = -refresherHeight;
		} else {
			if (animFrom >= refresherHeight / 2) {
				animTo = 0;
				refreshTriggered = true;
				startLoading();
			} else {
				animTo = -refresherHeight;
			}
		}
	}

	/**
	 * Has effect only while refreshing. finishing is set before startReturnAnimation, so the 0 to
	 * -refresherHeight branch is taken and loading is not started again.
	 */
	public final void finishRefreshing() {
		mainHandler.removeMessages(1);
		if (refreshing) {
			loadingTextRes = 0;
			refreshText.setText("");
			finishing = true;
			refreshing = false;
			startReturnAnimation();
			mainHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Only the first call takes effect; while contentView is set, later targets are ignored.
	 */
	public final void setScrollTarget(View child) {
		if (contentView == null) {
			contentView = child;
			childAttached = false;
			if (contentContainer.getChildCount() > 1) {
				contentContainer.removeViewAt(1);
			}
			ViewGroup maybeParent = (ViewGroup) contentView.getParent();
			if (maybeParent != null) {
				maybeParent.removeView(contentView);
			}
			contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			childAttached = true;
		}
	}

	/**
	 * Replacing the callback also clears callbackPending.
	 */
	public final void setRefreshCallback(Runnable refreshListener) {
		refreshCallback = refreshListener;
		callbackPending = false;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}
}
