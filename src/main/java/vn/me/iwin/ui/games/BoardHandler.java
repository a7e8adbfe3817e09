package vn.me.iwin.ui.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.UserDetails;

/**
 * A board's replies (Message.what = command) and its one-second tick (what -2), dispatched by
 * the board that built it.
 */
final class BoardHandler extends Handler {
	private Activity activity;

	BoardHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity instanceof CoVuaBoardActivity) {
			handleCoVua((CoVuaBoardActivity) activity, msg);
		}
	}

	/** Cờ vua. Codes 23..27: 23 draw offered, 24 game reset, 25 match cancelled, 26 restarted, 27 draw declined. */
	private void handleCoVua(CoVuaBoardActivity a, Message msg) {
		if (a.destroyed) {
			return;
		}
		byte state = (byte) msg.arg1;
		byte type = (byte) msg.arg2;
		switch (msg.what) {
			case -2:
				if (a.currentTurnSeat == GlobalConfig.account.id) {
					a.myTimer.showTime(a.timeLeftSeconds);
				} else {
					a.opponentTimer.showTime(a.timeLeftSeconds);
				}
				if (a.timeLeftSeconds > 0 && a.gameStarted && !a.gamePaused) {
					a.timeLeftSeconds--;
					sendMessageDelayed(obtainMessage(-2), 1000);
				}
				break;
			case 9:
				a.onChatReceived(state, type, (Session) msg.obj);
				break;
			case 10:
				a.hideProgress();
				Toast.makeText(a, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 11:
				a.onTimeUpdated(state, type, (Integer) msg.obj);
				break;
			case 12:
				a.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
				break;
			case 14:
				a.onTurnChanged(msg.arg1, msg.arg2);
				break;
			case 16:
				a.onPlayerReadyChanged(msg.arg1, (Boolean) msg.obj);
				break;
			case 19:
				a.onPlayerKicked(state, type, (Integer) msg.obj);
				break;
			case 20:
				a.onGameStarted((Batch) msg.obj);
				break;
			case 21:
				a.onMoveMade((MoveRecord) msg.obj, (byte) msg.arg1);
				break;
			case 23:
				a.showDrawOffer(state, type);
				break;
			case 24:
				a.onGameReset(state, type);
				break;
			case 25:
				a.onMatchCancelled(state, type);
				break;
			case 26:
				a.onGameRestarted(state, type);
				break;
			case 27:
				a.onDrawDeclined(state, type);
				break;
			case 32:
				Toast.makeText(a, BoardMenus.friendResult(msg.arg1), Toast.LENGTH_SHORT).show();
				break;
			case 34:
				a.hideProgress();
				if (msg.obj != null) {
					a.userInfo = (UserDetails) msg.obj;
					a.showDialog(4);
				}
				break;
			case 37:
				a.onGameResult((ArrayList) msg.obj);
				break;
			case 62:
			case 91:
				a.onBoardAction(msg.arg1);
				break;
			default:
				break;
		}
	}
}
