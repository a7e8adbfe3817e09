/*
 * Turns queued replies into calls on the Xì dách, Phỏm and Cờ vua activities. handleMessage drops
 * everything once the activity is destroyed and lets showShared take the shared texts first. It
 * then picks the branch by the activity's class, and each branch unpacks arg1, arg2 and obj into
 * the types that command carries. The -2 tick reschedules itself one second later from inside its
 * own branch, so a countdown runs only while its condition holds and stops for good once a tick is
 * dropped. BoardHandlerCallback and BoardMessageHandler reuse showShared for their boards.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.DealCardsMessage;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.ExtendedGrid;
import vn.me.iwin.model.GameFlags;
import vn.me.iwin.model.Grid;
import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.Header;
import vn.me.iwin.model.Layout;
import vn.me.iwin.model.Matrix2;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.Shape;
import vn.me.iwin.model.Stamp;
import vn.me.iwin.model.Status;
import vn.me.iwin.model.Timing;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.util.ViewUtils;

/**
 * The replies (what = command, arg1 = code, arg2 = subCode, obj = value) and the one-second
 * tick (what = -2) of the boards that build it; each board has its branch (dispatched by the
 * board's type). The texts and results every board shows alike are showShared's.
 */
final class BoardHandler extends Handler {
    /**
     * Typed as a plain Activity because one handler serves three board classes; the casts in
     * handleMessage rely on it also being an IWinActivity.
     */
    private Activity activity;

    BoardHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the activity is destroyed, every message is dropped, including the tick, which then
        // never reschedules. Codes 10, 54 and 32 are taken by showShared here, so they never reach
        // a board branch.
        if (((IWinActivity) activity).destroyed || showShared((IWinActivity) activity, msg)) return;
        if (activity instanceof XiDachBoardActivity) {
            xiDach((XiDachBoardActivity) activity, msg);
        } else if (activity instanceof PhomBoardActivity) {
            phom((PhomBoardActivity) activity, msg);
        } else if (activity instanceof CoVuaBoardActivity) {
            // Any other activity type has no branch, so its messages are ignored.
            handleCoVua((CoVuaBoardActivity) activity, msg);
        }
    }

    /**
     * The replies every board shows alike, true when msg is one: 10 and 54, a text (progress off,
     * toast); 32, the add-friend result. The other boards' handlers hand them over here too.
     */
    static boolean showShared(IWinActivity activity, Message msg) {
        // Both codes hide the progress dialog before the toast; obj must be a String or the cast
        // throws.
        if (msg.what == 10 || msg.what == 54) {
            activity.hideProgress();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 32) {
            Toast.makeText(activity, BoardMenus.friendResult(msg.arg1), Toast.LENGTH_SHORT).show();
        } else {
            // false tells the caller the message is still its own to handle.
            return false;
        }
        return true;
    }

    /**
     * Phỏm's branch; codes without a case are ignored. The byte casts keep only the low eight bits
     * of arg1 and arg2.
     */
    private void phom(PhomBoardActivity board, Message msg) {
        switch (msg.what) {
            case 12:
                board.onPlayerUpdated(msg.arg1, (PlayerState) msg.obj);
                break;
            case 14:
                board.onPlayerLeft(msg.arg1, msg.arg2);
                break;
            case 16:
                board.hideProgress();
                board.setPlayerReady(msg.arg1, (Boolean) msg.obj);
                break;
            case 9:
                board.onChat((byte) msg.arg1, (byte) msg.arg2, (Session) msg.obj);
                break;
            case 11:
                board.onKicked((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 19:
                board.onBetChanged(msg.arg1, msg.arg2, (Integer) msg.obj);
                break;
            case 20:
                board.hideProgress();
                board.onJoinedRound((Batch) msg.obj, msg.arg1);
                break;
            case 21:
                board.onCardPlayed((Header) msg.obj);
                break;
            case 49:
                board.onGameStarted(msg.arg1, msg.arg2, (Timing) msg.obj);
                break;
            case 51:
                board.onRoundResult((Matrix2) msg.obj);
                break;
            case 52:
                board.onMoneyChanged((Detail) msg.obj);
                break;
            case 62:
                board.onRestoreState((ExtendedGrid) msg.obj);
                break;
            case 63:
                board.onCardInserted((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 64:
                board.onMeldResult((GameFlags) msg.obj);
                break;
            case 65:
                board.onPhomResult((Layout) msg.obj);
                break;
            case 67:
                board.onMeldUpdate((Status) msg.obj);
                break;
            case 68:
                board.onDiscardResult((byte) msg.arg1, (byte) msg.arg2, ((Integer) msg.obj).byteValue());
                break;
            case 69:
                board.onOpponentRevealed((Shape) msg.obj);
                break;
            case 70:
                board.onPlayerWon((byte) msg.arg1, (byte) msg.arg2);
                break;
            case 34:
                board.hideProgress();
                // The user detail dialog (id 4) opens only for a code other than -1 that comes
                // with a value; otherwise only the progress dialog goes away.
                if (msg.arg1 != -1 && msg.obj != null) {
                    board.detailUser = (UserDetails) msg.obj;
                    board.showDialog(4);
                }
                break;
            // The count drops before it is shown, so a start of 3 shows 2, 1, 0 and stops after 0.
            // autoPlay runs on every tick, and the tick ends early once isFinished is set.
            case -2:
                board.countdownSeconds--;
                board.ticker.setText(String.valueOf(board.countdownSeconds));
                board.tickerBorder.setVisibility(View.VISIBLE);
                PhomBoardActivity.positionTicker(board,
                        ViewUtils.findSeat(board.seatOrder, board.players, board.turnUserId));
                board.autoPlay();
                if (board.countdownSeconds > 0 && !board.isFinished) {
                    sendMessageDelayed(obtainMessage(-2), 1000);
                }
                break;
        }
    }

    /**
     * Xì dách's branch: the same player, chat and detail cases as Phỏm, with its own round, score
     * and money replies; unknown codes are ignored.
     */
    private void xiDach(XiDachBoardActivity board, Message msg) {
        switch (msg.what) {
            case 12:
                board.onPlayerJoined(msg.arg1, (PlayerState) msg.obj);
                break;
            case 14:
                board.onPlayerLeft(msg.arg1, msg.arg2);
                break;
            case 16:
                board.hideProgress();
                board.setPlayerReady(msg.arg1, (Boolean) msg.obj);
                break;
            case 9:
                board.onChatReceived((byte) msg.arg1, (byte) msg.arg2, (Session) msg.obj);
                break;
            case 50:
                board.onRoundEnded((Grid) msg.obj);
                break;
            case 11:
                board.onPlayerKicked((byte) msg.arg1, (byte) msg.arg2, (Integer) msg.obj);
                break;
            case 20:
                board.hideProgress();
                board.onGameStarted((Batch) msg.obj);
                break;
            case 21:
                board.onGameAction((DealCardsMessage) msg.obj);
                break;
            case 52:
                board.onMoneyChanged((Detail) msg.obj);
                break;
            case 24:
                board.onScoreUpdated((Stamp) msg.obj);
                break;
            case 80:
                board.onBalanceUpdated((Stamp) msg.obj);
                break;
            case 62:
                board.onDealFinished((GridBase) msg.obj);
                break;
            case 91:
                board.onPlayerStatusChanged(msg.arg1, (String) msg.obj);
                break;
            case 34:
                board.hideProgress();
                if (msg.arg1 != -1 && msg.obj != null) {
                    board.selectedUser = (UserDetails) msg.obj;
                    board.showDialog(4);
                }
                break;
            case -2:
                board.countdownMillis--;
                board.tickerView.setText(String.valueOf(board.countdownMillis));
                board.tickerBorder.setVisibility(View.VISIBLE);
                XiDachBoardActivity.moveTickerToSeat(board,
                        ViewUtils.findSeat(board.seatOrder, board.players, board.currentTurnPlayer));
                // Unlike Phỏm's tick, this one also needs isGameStarted, so it never continues
                // before a game starts; once isGameEnded is set, it stops after the current count.
                if (board.countdownMillis > 0 && board.isGameStarted && !board.isGameEnded) {
                    sendMessageDelayed(obtainMessage(-2), 1000);
                }
                break;
        }
    }

    /** Cờ vua. Codes 23..27: 23 draw offered, 24 game reset, 25 match cancelled, 26 restarted, 27 draw declined. */
    private void handleCoVua(CoVuaBoardActivity a, Message msg) {
        // arg1 and arg2 are cut to bytes once for the cases that pass them on as state and type;
        // cases 12, 14, 16 and the board action read them whole.
        byte state = (byte) msg.arg1;
        byte type = (byte) msg.arg2;
        switch (msg.what) {
            case -2:
                // The clock shows the count before it decrements, on the timer of whoever's turn
                // it is: a start of 3 shows 3, 2, 1, 0 and stops after 0. While gamePaused is set,
                // the shown time stays and no further tick is posted.
                if (a.currentTurnId == GlobalConfig.account.id) {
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
                a.onPlayerReadyChanged(msg.arg1, (Boolean) msg.obj);
                break;
            case 11:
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
            case 34:
                a.hideProgress();
                // Unlike the card boards, a -1 code still opens the dialog if a value came with
                // it.
                if (msg.obj != null) {
                    a.userInfo = (UserDetails) msg.obj;
                    a.showDialog(4);
                }
                break;
            case 37:
                a.onGameResult((ArrayList) msg.obj);
                break;
            case 62:
            // Both codes only pass arg1 on as the board action; obj is not read.
            case 91:
                a.onBoardAction(msg.arg1);
                break;
            default:
                break;
        }
    }
}
