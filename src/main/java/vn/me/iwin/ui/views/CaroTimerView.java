/*
 * Shows a countdown dial as this layout's background by picking one frame from a set of 21, 31 or
 * 41 drawables, chosen by a time limit of 20, 30 or 40. setTimeLimit must be called before
 * setProgress. Any other limit, including the default 0, leaves the background as it was. Hiding
 * the view swaps in a transparent background instead of changing its visibility.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import vn.com.yeah1.iwin.R;

public class CaroTimerView extends FrameLayout {
	private final int[] timer20Frames = new int[] { R.drawable.caro_timer20_0, R.drawable.caro_timer20_1, R.drawable.caro_timer20_2, R.drawable.caro_timer20_3, R.drawable.caro_timer20_4,
			R.drawable.caro_timer20_5, R.drawable.caro_timer20_6, R.drawable.caro_timer20_7, R.drawable.caro_timer20_8, R.drawable.caro_timer20_9, R.drawable.caro_timer20_10, R.drawable.caro_timer20_11,
			R.drawable.caro_timer20_12, R.drawable.caro_timer20_13, R.drawable.caro_timer20_14, R.drawable.caro_timer20_15, R.drawable.caro_timer20_16, R.drawable.caro_timer20_17,
			R.drawable.caro_timer20_18, R.drawable.caro_timer20_19, R.drawable.caro_timer20_20 };
	private final int[] timer30Frames = new int[] { R.drawable.caro_timer30_0, R.drawable.caro_timer30_1, R.drawable.caro_timer30_2, R.drawable.caro_timer30_3, R.drawable.caro_timer30_4,
			R.drawable.caro_timer30_5, R.drawable.caro_timer30_6, R.drawable.caro_timer30_7, R.drawable.caro_timer30_8, R.drawable.caro_timer30_9, R.drawable.caro_timer30_10, R.drawable.caro_timer30_11,
			R.drawable.caro_timer30_12, R.drawable.caro_timer30_13, R.drawable.caro_timer30_14, R.drawable.caro_timer30_15, R.drawable.caro_timer30_16, R.drawable.caro_timer30_17,
			R.drawable.caro_timer30_18, R.drawable.caro_timer30_19, R.drawable.caro_timer30_20, R.drawable.caro_timer30_21, R.drawable.caro_timer30_22, R.drawable.caro_timer30_23,
			R.drawable.caro_timer30_24, R.drawable.caro_timer30_25, R.drawable.caro_timer30_26, R.drawable.caro_timer30_27, R.drawable.caro_timer30_28, R.drawable.caro_timer30_29,
			R.drawable.caro_timer30_30 };
	private final int[] timer40Frames = new int[] { R.drawable.caro_timer40_0, R.drawable.caro_timer40_1, R.drawable.caro_timer40_2, R.drawable.caro_timer40_3, R.drawable.caro_timer40_4,
			R.drawable.caro_timer40_5, R.drawable.caro_timer40_6, R.drawable.caro_timer40_7, R.drawable.caro_timer40_8, R.drawable.caro_timer40_9, R.drawable.caro_timer40_10, R.drawable.caro_timer40_11,
			R.drawable.caro_timer40_12, R.drawable.caro_timer40_13, R.drawable.caro_timer40_14, R.drawable.caro_timer40_15, R.drawable.caro_timer40_16, R.drawable.caro_timer40_17,
			R.drawable.caro_timer40_18, R.drawable.caro_timer40_19, R.drawable.caro_timer40_20, R.drawable.caro_timer40_21, R.drawable.caro_timer40_22, R.drawable.caro_timer40_23,
			R.drawable.caro_timer40_24, R.drawable.caro_timer40_25, R.drawable.caro_timer40_26, R.drawable.caro_timer40_27, R.drawable.caro_timer40_28, R.drawable.caro_timer40_29,
			R.drawable.caro_timer40_30, R.drawable.caro_timer40_31, R.drawable.caro_timer40_32, R.drawable.caro_timer40_33, R.drawable.caro_timer40_34, R.drawable.caro_timer40_35,
			R.drawable.caro_timer40_36, R.drawable.caro_timer40_37, R.drawable.caro_timer40_38, R.drawable.caro_timer40_39, R.drawable.caro_timer40_40 };

	/**
	 * Selects the frame set; only the values 20, 30 and 40 have one.
	 */
	private int timeLimit;

	public CaroTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public final void setProgress(int progress) {
		switch (timeLimit) {
			case 20:
				// Expects progress from 0 to 100 and maps it onto frame indices 0 to length - 1
				// with integer math. With a limit of 30 and progress 50, 30 * 50 / 100 gives frame
				// 15; progress 100 gives the last frame, and values well outside the range index
				// past the array.
				int imageIndex = (timer20Frames.length - 1) * progress / 100;
				setBackgroundResource(timer20Frames[imageIndex]);
				break;
			case 30:
				imageIndex = (timer30Frames.length - 1) * progress / 100;
				setBackgroundResource(timer30Frames[imageIndex]);
				break;
			case 40:
				imageIndex = (timer40Frames.length - 1) * progress / 100;
				setBackgroundResource(timer40Frames[imageIndex]);
				break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// GONE and INVISIBLE never reach super.setVisibility, so the visibility state stays as it
		// was and only the background turns transparent. VISIBLE passes through normally.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			setBackgroundResource(R.drawable.transparent_background);
		} else {
			super.setVisibility(visibility);
		}
	}
}
