package vn.me.iwin.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.ui.games.BaiCaoBoardActivity;
import vn.me.iwin.ui.games.CaroBoardActivity;
import vn.me.iwin.ui.games.CoTuongBoardActivity;
import vn.me.iwin.ui.games.CoVuaBoardActivity;
import vn.me.iwin.ui.games.PhomBoardActivity;
import vn.me.iwin.ui.games.TetrisBoardActivity;
import vn.me.iwin.ui.games.TienLenBoardActivity;
import vn.me.iwin.ui.games.XiDachBoardActivity;

final class BoardListMessageHandler extends Handler {

    private BoardListActivity activity;

    BoardListMessageHandler(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -404:
                // For the test account, join the board kept in the session
                if (!(GlobalConfig.sessionToken.equals("demo_user")))
                    break;
                // A maxLevel below 0 means nothing is kept. Both values are reset to -1 after the
                // request, so it is sent only once.
                if (Session.getInstance().maxLevel >= 0) {
                    this.activity.showProgress();
                    GameRequests.requestBoard(Session.getInstance().minLevel, Session.getInstance().maxLevel, "");
                    Session.getInstance().minLevel = -1;
                    Session.getInstance().maxLevel = -1;
                }
                break;
            case 7: {
                // Progress is dismissed first, so a reply for another game still clears it. That
                // reply's list is otherwise ignored.
                this.activity.dismissProgress();
                if (msg.arg1 != this.activity.selectedGame.id)
                    break;
                ArrayList items = (ArrayList) msg.obj;
                BoardListActivity.applyBoardList(this.activity, items);
                if (this.activity.isResumed) {
                    // While the screen is resumed, another refresh is scheduled 60000 ms (one
                    // minute) later. Message 1000 below carries it out.
                    this.activity.refreshHandler.sendMessageDelayed(this.activity.refreshHandler.obtainMessage(1000), 60000L);
                }
                // Stopping the timer and clearing isRefreshing lets BoardListRefreshTask request
                // again.
                if (this.activity.refreshTimer.isRunning()) {
                    this.activity.refreshTimer.cancel();
                }
                this.activity.isRefreshing = false;
                break;
            }
            case 8:
                this.activity.dismissProgress();
                // The board screen is picked from the current game mode. Modes not listed open
                // nothing, though progress is still dismissed.
                switch (GlobalConfig.mode) {
                    case 1:
                        this.activity.startActivity(new Intent(this.activity, CaroBoardActivity.class));
                        break;
                    case 2:
                        this.activity.startActivity(new Intent(this.activity, XiDachBoardActivity.class));
                        break;
                    case 3:
                        this.activity.startActivity(new Intent(this.activity, TienLenBoardActivity.class));
                        break;
                    case 5:
                        this.activity.startActivity(new Intent(this.activity, CoTuongBoardActivity.class));
                        break;
                    case 7:
                        this.activity.startActivity(new Intent(this.activity, PhomBoardActivity.class));
                        break;
                    case 8:
                        this.activity.startActivity(new Intent(this.activity, TetrisBoardActivity.class));
                        break;
                    case 9:
                        this.activity.startActivity(new Intent(this.activity, CoVuaBoardActivity.class));
                        break;
                    case 11:
                        this.activity.startActivity(new Intent(this.activity, BaiCaoBoardActivity.class));
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                // Errors are ignored while the screen is not resumed, and progress is left as it
                // is.
                if (!(this.activity.isResumed))
                    break;
                this.activity.dismissProgress();
                Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, 0).show();
                break;
            case 34:
                if (!(this.activity.isResumed))
                    break;
                this.activity.dismissProgress();
                // An arg1 of -1 reports failure. Otherwise a null obj shows nothing.
                if (msg.arg1 == -1) {
                    Toast.makeText(this.activity, R.string.common_can_not_get_data, 0).show();
                    break;
                }
                if (msg.obj != null) {
                    this.activity.userDetails = (UserDetails) msg.obj;
                    this.activity.showDialog(1);
                }
                break;
            case 74:
                BoardListActivity.handleJoinInfo(this.activity, (BoardJoinInfo) msg.obj);
                break;
            // Posted with a delay after a list reply. The request is sent without showing
            // progress.
            case 1000:
                GameRequests.requestBoardList(this.activity.selectedGame.id);
                break;
            default:
                break;
        }
    }
}
