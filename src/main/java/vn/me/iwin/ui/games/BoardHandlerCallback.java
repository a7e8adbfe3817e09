/*
 * Dispatches Cờ tướng's replies to CoTuongBoardActivity unless it is destroyed, and runs its turn
 * clock, which shows the remaining time on the side whose turn it is before counting down. Codes
 * with no case here fall to BoardHandler.showShared, so the shared texts 10, 54 and 32 still show;
 * anything else is dropped.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;

/**
 * Cờ tướng's replies (Message.what = command) and its one-second turn clock (what -2). Codes
 * 23..27: 23 draw offered, 24 table reset, 25 table closed, 26 game aborted, 27 draw rejected.
 */
final class BoardHandlerCallback extends Handler {
	private CoTuongBoardActivity activity;

	BoardHandlerCallback(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		CoTuongBoardActivity a = activity;
		// A destroyed board drops every message, so its clock stops at the next tick.
		if (a.destroyed) {
			return;
		}
		byte state = (byte) msg.arg1;
		byte type = (byte) msg.arg2;
		switch (msg.what) {
			case -2:
				if (a.currentTurn == GlobalConfig.account.id) {
					a.selfTimer.showTime(a.remainingSeconds);
				} else {
					a.opponentTimer.showTime(a.remainingSeconds);
				}
				// The count is shown before it drops: 2 seconds left shows 2, then 1, then 0, and
				// stops. When the game is paused or not started, the shown value stays put.
				if (a.remainingSeconds > 0 && a.gameStarted && !a.paused) {
					a.remainingSeconds--;
					sendMessageDelayed(obtainMessage(-2), 1000);
				}
				break;
			case 9:
				a.onChatReceived(state, type, (Session) msg.obj);
				break;
			case 19:
				a.onMoneyUpdated(state, type, (Integer) msg.obj);
				break;
			case 12:
				a.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
				break;
			case 14:
				a.onPlayerLeft(msg.arg1, msg.arg2);
				break;
			case 16:
				a.hideProgress();
				a.onPlayerReadyChanged(msg.arg1, (Boolean) msg.obj);
				break;
			case 11:
				a.onPlayerKicked(state, type, (Integer) msg.obj);
				break;
			case 20:
				a.onGameStarted((Batch) msg.obj);
				break;
			case 21:
				a.onMoveMade((MoveRecord) msg.obj);
				break;
			// Cờ tướng has a 22 as well as a 21, and both carry a MoveRecord.
			case 22:
				a.onMoveSynced((MoveRecord) msg.obj);
				break;
			case 23:
				a.onDrawOffered(state, type);
				break;
			case 24:
				a.onTableReset(state, type);
				break;
			case 25:
				a.onTableClosed(state, type);
				break;
			case 26:
				a.onGameAborted(state, type);
				break;
			case 27:
				a.onDrawRejected(state, type);
				break;
			case 34:
				a.hideProgress();
				if (msg.obj != null) {
					a.opponentUser = (UserDetails) msg.obj;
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
