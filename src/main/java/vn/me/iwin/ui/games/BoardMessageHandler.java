/*
 * Dispatches Tiến lên's replies to TienLenBoardActivity and runs its turn ticker. Every message is
 * dropped once the activity is destroyed. Codes without a case go to BoardHandler.showShared, so
 * 10 and 32 still show a toast, but 54 has its own case and reaches onBoardNotice instead. The -2
 * tick decrements, shows the count and moves the ticker to the current player's seat. It
 * reschedules itself only while time remains, a game is active and the round has not ended.
 */
package vn.me.iwin.ui.games;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import vn.me.iwin.model.Batch;
import vn.me.iwin.model.Block;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Packet;
import vn.me.iwin.model.Payload;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.Slot;
import vn.me.iwin.model.Timing;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.util.ViewUtils;

/**
 * Tiến lên's replies (what = command, arg1 = code, arg2 = subCode, obj = value) and its own
 * one-second tick (what = -2).
 */
final class BoardMessageHandler extends Handler {
    private TienLenBoardActivity activity;

    BoardMessageHandler(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.destroyed) return;
        switch (msg.what) {
            case 12:
                activity.onPlayerUpdated(msg.arg1, (PlayerState) msg.obj);
                break;
            case 14:
                activity.onPlayerLeft(msg.arg1, msg.arg2);
                break;
            case 16:
                activity.hideProgress();
                activity.setPlayerReady(msg.arg1, (Boolean) msg.obj);
                break;
            case 19:
                activity.onBetChanged((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 9:
                activity.onChatReceived((byte) msg.arg1, (byte) msg.arg2, (Session) msg.obj);
                break;
            case 51:
                activity.onPlayerGoad((Slot) msg.obj);
                break;
            case 50:
                activity.onGameEnd((Block) msg.obj);
                break;
            case 11:
                activity.onPlayerKicked((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 20:
                // The turn-start reply also closes any progress dialog still showing.
                activity.hideProgress();
                activity.onTurnStarted((Batch) msg.obj);
                break;
            case 21:
                activity.onCardsPlayed((Packet) msg.obj);
                break;
            case 49:
                activity.onPlayerSkipped((Timing) msg.obj);
                break;
            case 52:
                activity.onMoneyChanged((Detail) msg.obj);
                break;
            case 53:
                // arg1 holds the packet's second byte, arg2 its first; onForceFinish compares the
                // type first.
                activity.onForceFinish((byte) msg.arg1, (byte) msg.arg2, (Payload) msg.obj);
                break;
            case 54:
                // Here arg2 goes first and arg1 second, the reverse of the other cases; both are
                // cut to their low eight bits.
                activity.onBoardNotice((byte) msg.arg2, (byte) msg.arg1, (String) msg.obj);
                break;
            case 34:
                activity.hideProgress();
                // Opens dialog 5, where the other boards use 4 for this reply; a -1 code or a
                // missing value opens nothing.
                if (msg.arg1 != -1 && msg.obj != null) {
                    activity.selectedUser = (UserDetails) msg.obj;
                    activity.showDialog(5);
                }
                break;
            case -2:
                // Decrements before display: 3 left shows 2, 1, 0 and stops after 0, or sooner
                // when gameActive is false or roundEnded is set.
                activity.remainingMillis--;
                activity.tickerText.setText(String.valueOf(activity.remainingMillis));
                activity.tickerBorder.setVisibility(View.VISIBLE);
                activity.moveTickerToSeat(ViewUtils.findSeat(activity.seatOrder, activity.players,
                        activity.currentTurnId));
                if (activity.remainingMillis > 0 && activity.gameActive && !activity.roundEnded) {
                    sendMessageDelayed(obtainMessage(-2), 1000);
                }
                break;
            default:
                BoardHandler.showShared(activity, msg);
                break;
        }
    }
}
