/*
 * Shows one of 20 timer frames chosen from the seconds remaining, and pads itself in proportion to
 * its own width.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.util.ViewUtils;

public class TimerView extends ImageView {

	private final int[] timerFrames;
	private final int baseWidth = 76;
	private final int paddingUnits = 13;
	private final int verticalPaddingDp = 3;

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timerFrames = new int[] { R.drawable.co_tuong_timer_1, R.drawable.co_tuong_timer_2, R.drawable.co_tuong_timer_3,
				R.drawable.co_tuong_timer_4, R.drawable.co_tuong_timer_5, R.drawable.co_tuong_timer_6, R.drawable.co_tuong_timer_7,
				R.drawable.co_tuong_timer_8, R.drawable.co_tuong_timer_9, R.drawable.co_tuong_timer_10, R.drawable.co_tuong_timer_11,
				R.drawable.co_tuong_timer_12, R.drawable.co_tuong_timer_13, R.drawable.co_tuong_timer_14, R.drawable.co_tuong_timer_15,
				R.drawable.co_tuong_timer_16, R.drawable.co_tuong_timer_17, R.drawable.co_tuong_timer_18, R.drawable.co_tuong_timer_19,
				R.drawable.co_tuong_timer_20 };
	}

	public final void showTime(int secondsRemaining) {
		// One frame per 5 seconds: 37 seconds gives index 7, and 100 or more is clamped to the
		// last index, 19; secondsRemaining must be at least 0.
		int frameIndex = secondsRemaining / 5;
		if (frameIndex >= timerFrames.length) {
			frameIndex = timerFrames.length - 1;
		}
		setImageResource(timerFrames[frameIndex]);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth is zero until the first layout, so the padding applies from a later measure
		// pass on.
		if (getWidth() != 0 && getHeight() != 0) {
			// The cast truncates the ratio before multiplying: width 152 gives 2 * 13 = 26, but
			// width 150 gives 1 * 13 = 13.
			setPadding((int) (getWidth() / (float) baseWidth) * paddingUnits, 0, (int) (getWidth() / (float) baseWidth) * paddingUnits,
					ViewUtils.dpToPx(verticalPaddingDp, getResources()));
		}
	}
}
