/*
 * Drives the Tetris game from the activity's timerHandler: each -2 runs one gravity step and posts
 * the next, each -3 repeats a held button's move and posts the next repeat.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;

import vn.com.yeah1.iwin.R;

/** Tetris' clock: -2 is the gravity tick, -3 the repeat of a held button (arg1 = its id). */
final class TimerHandler extends Handler {
	private TetrisBoardActivity activity;

	TimerHandler(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		TetrisBoardActivity a = activity;
		// Once the activity is destroyed, the game is gone or stopped, the message is dropped
		// without re-posting, which ends its chain; a new message must be posted to restart it.
		if (a.destroyed || a.game == null || !a.game.running) {
			return;
		}
		switch (msg.what) {
			case -2:
				a.game.tick();
				if (a.game.running) {
					// The delay is read on every tick, so a setLevel change applies from the next
					// step; if tick ended the game, no next tick is posted.
					sendMessageDelayed(obtainMessage(-2), a.game.tickDelay);
				}
				break;
			case -3:
				if (msg.arg1 == R.id.btn_down) {
					a.game.moveDown();
				} else if (msg.arg1 == R.id.btn_down_end) {
					a.game.drop();
				} else if (msg.arg1 == R.id.btn_left) {
					a.game.moveLeft();
				} else if (msg.arg1 == R.id.btn_right) {
					a.game.moveRight();
				}
				// Re-posted whatever the button id; the chain stops only when -3 is removed or the
				// game stops.
				sendMessageDelayed(obtainMessage(-3, msg.arg1, 0), a.moveIntervalMs);
				break;
			default:
				break;
		}
	}
}
