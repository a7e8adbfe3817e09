/*
 * Runs on the UI thread's Handler and routes each server reply for the Tetris board by command
 * code to the matching board callback. arg1 and arg2 usually carry the zone and table, and obj
 * carries the payload. Codes that are not listed go to the shared board handler.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.iwin.model.Batch;
import vn.me.iwin.model.CommandInfo;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;

/**
 * Tetris' server replies (Message.what = command). Codes 23..27: 23 draw offered, 24 game reset,
 * 25 match cancelled, 26 opponent reconnected, 27 draw declined.
 */
final class MessageHandler extends Handler {
	private TetrisBoardActivity activity;

	MessageHandler(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		TetrisBoardActivity a = activity;
		// A reply that arrives after the board is destroyed is dropped, so no callback touches a
		// torn-down activity.
		if (a.destroyed) {
			return;
		}
		// The zone and table are narrowed to byte, so only their low eight bits reach the
		// callbacks.
		byte zone = (byte) msg.arg1;
		byte table = (byte) msg.arg2;
		switch (msg.what) {
			case 9:
				a.onChatReceived(zone, table, (Session) msg.obj);
				break;
			case 19:
				a.onBetChanged(zone, table, (Integer) msg.obj);
				break;
			case 12:
				// Join and leave pass the raw int arguments rather than the byte zone and table.
				a.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
				break;
			case 14:
				a.onPlayerLeft(msg.arg1, msg.arg2);
				break;
			case 16:
				// The waiting spinner is hidden before the ready state is applied, so the board is
				// not left showing progress.
				a.hideProgress();
				a.onReadyChanged(msg.arg1, (Boolean) msg.obj);
				break;
			case 11:
				a.onPlayerKicked(zone, table, (Integer) msg.obj);
				break;
			case 20:
				a.onGameStart((Batch) msg.obj);
				break;
			case 23:
				a.onDrawOffered(zone, table);
				break;
			case 24:
				a.onGameReset(zone, table);
				break;
			case 25:
				a.onMatchCanceled(zone, table);
				break;
			case 26:
				a.onOpponentReconnected(zone, table);
				break;
			case 27:
				a.onDrawDeclined(zone, table);
				break;
			case 34:
				a.hideProgress();
				// A null payload means no details arrived, and no dialog is shown. userInfo is set
				// before showDialog(4) so that the dialog can read it when it is built.
				if (msg.obj != null) {
					a.userInfo = (UserDetails) msg.obj;
					a.showDialog(4);
				}
				break;
			case 37:
				a.onGameResult((ArrayList) msg.obj);
				break;
			case 80:
				a.onGameEvent((CommandInfo) msg.obj);
				break;
			default:
				// Every other code, including ones that other boards also use, is passed on
				// unchanged to BoardHandler.
				BoardHandler.showShared(a, msg);
				break;
		}
	}
}
