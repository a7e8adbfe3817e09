/*
 * Routes each Caro reply by msg.what to the matching CaroBoardActivity callback. arg1 and arg2 are
 * narrowed to bytes and passed as state and type, or msg.obj is cast to the reply's model. Code -2
 * is a self-rescheduling tick that counts secondsLeft down and redraws the timer of the side to
 * move. Codes not listed go to BoardHandler.showShared.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.BoardCell;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.ui.views.CaroTimerView;

/**
 * Caro's replies (Message.what = command) and its one-second turn tick (what -2). Codes 23..27:
 * 23 draw offered, 24 game stopped, 25 game finished, 26 game closed, 27 draw refused.
 */
final class CaroBoardHandler extends Handler {
	private CaroBoardActivity activity;

	CaroBoardHandler(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		CaroBoardActivity a = activity;
		// Messages still queued after the activity is destroyed are dropped. This also ends the -2
		// tick, because it is never posted again.
		if (a.destroyed) {
			return;
		}
		byte state = (byte) msg.arg1;
		byte type = (byte) msg.arg2;
		switch (msg.what) {
			case -2: {
				if (a.secondsLeft > 0) {
					a.secondsLeft--;
				}
				// The turn length is in whole seconds. For example, 30000 ms gives 30, and 15
				// seconds left then draws 15*100/30 = 50 percent on timer0 when the local
				// account's id is the side to move, else on timer2. Under 1000 ms gives 0, and the
				// bar is left unchanged.
				int limit = (int) (a.turnTimeMillis / 1000);
				CaroTimerView timer = a.turnSide == GlobalConfig.account.id ? a.timer0 : a.timer2;
				if (limit > 0) {
					timer.setProgress(a.secondsLeft * 100 / limit);
				}
				// The tick posts itself again only while time remains and play is running and not
				// paused, so restarting the count needs a fresh -2 message.
				if (a.secondsLeft > 0 && a.isPlaying && !a.isPaused) {
					sendMessageDelayed(obtainMessage(-2), 1000);
				}
				break;
			}
			case 9:
				a.onChatReceived(state, type, (Session) msg.obj);
				break;
			case 19:
				a.onBetMoneyChanged(state, type, (Integer) msg.obj);
				break;
			case 12:
				a.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
				break;
			case 14:
				a.onPlayerLeft(msg.arg1, msg.arg2);
				break;
			case 16:
				a.hideProgress();
				a.onPlayerReady(msg.arg1, (Boolean) msg.obj);
				break;
			case 11:
				a.onKicked(state, type, (Integer) msg.obj);
				break;
			case 20:
				a.onStartBattle((Batch) msg.obj);
				break;
			case 21:
				a.onMove((MoveRecord) msg.obj);
				break;
			case 22:
				a.onBoardFinished((BoardCell) msg.obj);
				break;
			case 23:
				a.onDrawRequested(state, type);
				break;
			case 24:
				a.onGameStopped(state, type);
				break;
			case 25:
				a.onGameFinished(state, type);
				break;
			case 26:
				a.onGameClosed(state, type);
				break;
			case 27:
				a.onRequestRejected(state, type);
				break;
			case 34:
				a.hideProgress();
				// A null profile only hides the progress indicator and shows no dialog.
				if (msg.obj != null) {
					a.profile = (UserDetails) msg.obj;
					a.showDialog(4);
				}
				break;
			case 37:
				a.onGameResult((ArrayList) msg.obj);
				break;
			default:
				BoardHandler.showShared(a, msg);
				break;
		}
	}
}
