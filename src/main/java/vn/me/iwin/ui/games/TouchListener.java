/*
 * Starts and stops TimerHandler's -3 repeat chain for a held Tetris button.
 */
package vn.me.iwin.ui.games;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press and hold on a Tetris button repeats its move every moveIntervalMs (message -3 with the
 * button id); the click itself still comes through onClick, so this returns false.
 */
final class TouchListener implements View.OnTouchListener {
	private TetrisBoardActivity activity;

	TouchListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.timerHandler.removeMessages(-3);
				// Pending repeats are removed first so only one chain runs; the first repeat comes
				// one moveIntervalMs after the press, leaving the first move to onClick.
				activity.timerHandler.sendMessageDelayed(activity.timerHandler.obtainMessage(-3, v.getId(), 0),
						activity.moveIntervalMs);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting or cancelling removes any pending -3, which ends the chain because each
				// repeat is posted only by the previous one.
				activity.timerHandler.removeMessages(-3);
				break;
			default:
				break;
		}
		return false;
	}
}
