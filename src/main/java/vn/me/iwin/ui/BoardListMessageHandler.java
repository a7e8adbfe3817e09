package vn.me.iwin.ui;

import android.app.Activity;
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
                // For the test account, join the board kept in the session when it was kicked
                // (TienLenBoardActivity.onPlayerKicked keeps the room in maxLevel, the table in
                // minLevel)
                if (!(GlobalConfig.userName.equals("tester01")))
                    break;
                // A maxLevel below 0 means nothing is kept. Both values are reset to -1 after the
                // request, so it is sent only once.
                if (Session.getInstance().maxLevel >= 0) {
                    this.activity.showProgress();
                    GameRequests.joinBoard(Session.getInstance().maxLevel, Session.getInstance().minLevel, "");
                    Session.getInstance().minLevel = -1;
                    Session.getInstance().maxLevel = -1;
                }
                break;
            case 7: {
                // Progress is dismissed first, so a reply for another room still clears it. That
                // reply's list is otherwise ignored.
                this.activity.hideProgress();
                if (msg.arg1 != this.activity.room.kind)
                    break;
                ArrayList items = (ArrayList) msg.obj;
                BoardListActivity.showBoards(this.activity, items);
                if (this.activity.isResumed) {
                    // While the screen is resumed, the next refresh is scheduled 60000 ms (one
                    // minute) later, replacing a pending one. Message 1000 below carries it out.
                    this.activity.handler.removeMessages(1000);
                    this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(1000), 60000L);
                }
                // Stopping the spinner and clearing pendingRefresh lets BoardListRefreshTask request
                // again.
                if (this.activity.refreshView.isRefreshing()) {
                    this.activity.refreshView.finishRefreshing();
                }
                this.activity.pendingRefresh = false;
                break;
            }
            case 8: {
                // A list left behind a board (boards open a new one on leaving) opens nothing.
                if (!(this.activity.isResumed))
                    break;
                this.activity.hideProgress();
                // The board screen is picked from the current game mode. Modes not listed open
                // nothing, though progress is still dismissed. The room is the one reply 8 seated the
                // user in (an invitation or the auto-join may pick another), named as the room list
                // names it; reply 8 has no room level, so this list's is passed.
                byte roomId = ((Session) msg.obj).state;
                openBoard(this.activity, roomId, this.activity.room.count,
                        this.activity.getString(R.string.room_list_room) + " " + roomId);
                break;
            }
            case 10:
                // Errors are ignored while the screen is not resumed, and progress is left as it
                // is.
                if (!(this.activity.isResumed))
                    break;
                this.activity.hideProgress();
                Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 34:
                if (!(this.activity.isResumed))
                    break;
                this.activity.hideProgress();
                // An arg1 of -1 reports failure. Otherwise a null obj shows nothing.
                if (msg.arg1 == -1) {
                    Toast.makeText(this.activity, R.string.common_can_not_get_data, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (msg.obj != null) {
                    this.activity.selectedUser = (UserDetails) msg.obj;
                    this.activity.showDialog(1);
                }
                break;
            case 74:
                BoardListActivity.showInvitation(this.activity, (BoardJoinInfo) msg.obj);
                break;
            // Posted with a delay after a list reply. The request is sent without showing
            // progress.
            case 1000:
                GameRequests.requestBoards(this.activity.room.kind);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the board of the current game (GlobalConfig.mode) with the extras every board reads
     * and passes back to the board list when it closes.
     */
    static void openBoard(Activity from, byte roomId, byte roomLevel, String roomName) {
        Intent intent = null;
        switch (GlobalConfig.mode) {
            case 1:
                intent = new Intent(from, CaroBoardActivity.class);
                break;
            case 2:
                intent = new Intent(from, XiDachBoardActivity.class);
                break;
            case 3:
                intent = new Intent(from, TienLenBoardActivity.class);
                break;
            case 5:
                intent = new Intent(from, CoTuongBoardActivity.class);
                break;
            case 7:
                intent = new Intent(from, PhomBoardActivity.class);
                break;
            case 8:
                intent = new Intent(from, TetrisBoardActivity.class);
                break;
            case 9:
                intent = new Intent(from, CoVuaBoardActivity.class);
                break;
            case 11:
                intent = new Intent(from, BaiCaoBoardActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra("extra_game_id", GlobalConfig.mode);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            from.startActivity(intent);
        }
    }
}
