/*
 * Runs Bài cào's server replies and its countdown on this handler's thread: each case unpacks the
 * message fields and calls the matching BaiCaoBoardActivity method, and unknown codes go to
 * BoardHandler.showShared. The -2 case re-posts itself every second, so the countdown is a chain
 * of single messages.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import vn.me.iwin.model.Batch;
import vn.me.iwin.model.DealCardsMessage;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Grid;
import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.Stamp;
import vn.me.iwin.model.UserDetails;

/**
 * Bài cào's replies (what = command, arg1 = code, arg2 = subCode, obj = value) and its own
 * one-second tick (what = -2).
 */
final class TimeoutHandler extends Handler {
    private BaiCaoBoardActivity activity;

    TimeoutHandler(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving after the activity is destroyed are dropped, which also ends the -2
        // chain since nothing re-posts it.
        if (activity.destroyed) return;
        switch (msg.what) {
            case 12:
                activity.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
                break;
            case 14:
                activity.onPlayerLeft(msg.arg1, msg.arg2);
                break;
            case 16:
                // Cases 16, 20 and 34 close the progress indicator before handling the reply.
                activity.hideProgress();
                activity.onPlayerReady(msg.arg1, (Boolean) msg.obj);
                break;
            case 9:
                activity.onChatReceived((byte) msg.arg1, (byte) msg.arg2, (Session) msg.obj);
                break;
            case 50:
                activity.onGameStart((Grid) msg.obj);
                break;
            case 11:
                activity.onKicked((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 20:
                activity.hideProgress();
                activity.onBatchReceived((Batch) msg.obj);
                break;
            case 21:
                activity.onDealCards((DealCardsMessage) msg.obj);
                break;
            case 52:
                activity.onScoreChanged((Detail) msg.obj);
                break;
            case 24:
                activity.onStampReceived((Stamp) msg.obj);
                break;
            case 80:
                activity.onStampUpdated((Stamp) msg.obj);
                break;
            case 62:
                activity.onGridUpdate((GridBase) msg.obj);
                break;
            case 91:
                activity.onPlayerStatusChanged(msg.arg1, (String) msg.obj);
                break;
            case 34:
                activity.hideProgress();
                // arg1 of -1 or a missing object leaves userDetails as it was and shows no dialog
                // 4; only the progress is hidden.
                if (msg.arg1 != -1 && msg.obj != null) {
                    activity.userDetails = (UserDetails) msg.obj;
                    activity.showDialog(4);
                }
                break;
            case 54:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                // Each tick counts one down before showing it: starting from 3 the ticker shows 2,
                // 1, 0, and the chain stops when deadline reaches 0.
                activity.deadline--;
                activity.ticker.setText(String.valueOf(activity.deadline));
                activity.tickerBorder.setVisibility(View.VISIBLE);
                BaiCaoBoardActivity.centerTicker(activity);
                // The next tick is posted only while time remains and a round is running and not
                // ended; otherwise no further -2 arrives until something posts one again.
                if (activity.deadline > 0 && activity.inRound && !activity.roundEnded) {
                    sendMessageDelayed(obtainMessage(-2), 1000);
                }
                break;
            default:
                // Other commands go to the handling shared by all boards.
                BoardHandler.showShared(activity, msg);
                break;
        }
    }
}
