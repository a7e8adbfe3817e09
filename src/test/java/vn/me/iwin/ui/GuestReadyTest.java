package vn.me.iwin.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.games.CaroBoardActivity;
import vn.me.iwin.ui.games.CoTuongBoardActivity;
import vn.me.iwin.ui.games.CoVuaBoardActivity;
import vn.me.iwin.ui.games.TetrisBoardActivity;

/** Issue 26: a guest's Ready on each two-player board, reached from the login; reply 16 closes the progress. */
@RunWith(RobolectricTestRunner.class)
public class GuestReadyTest extends StartPath {
    /** Room 1, its table 1 owned by bob (1002, ready); alice (1001) sits down not ready; 16 confirms. */
    private static final String TABLE = "request 16 byte byte bool\non 6 reply 6 byte 1 byte 0 byte 12 byte 100\n"
            + "on 7 reply 7 byte 1 byte 1 byte 1 bool false int 1000\n"
            + "on 8 reply 8 byte 1 byte 1 int 1000 int 1002 int 1001 utf alice long 500000 short 3 int 250"
            + " bool false int 1002 utf bob long 9000 short 4 int 120 bool true\n"
            + "on 16 reply 16 int 1001 bool true\n";

    /** Clicks row n of the screen's list once it has it; returns the screen that opens (the last one stops). */
    private static ActivityController<?> pick(ActivityController<?> from, int list, int n, Class<?> next) {
        AdapterView view = (AdapterView) from.get().findViewById(list);
        StandIn.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > n);
        view.performItemClick(null, n, 0);
        return next(from, (Class<Activity>) next);
    }

    @Test
    public void aGuestsReadyIsAnsweredAndLeavesEachTwoPlayerBoardUsable() {
        Class<?>[] boards = {CaroBoardActivity.class, CoTuongBoardActivity.class, CoVuaBoardActivity.class,
                TetrisBoardActivity.class};
        // Their game types, and their rows in the game list.
        byte[] games = {1, 5, 9, 8};
        int[] rows = {7, 4, 5, 6};
        for (int i = 0; i < boards.length; i++) {
            stop();
            ShadowToast.reset();
            standIn = StandIn.start(LOGIN + TABLE + "on 61 reply 61 byte " + games[i] + "\n");
            ActivityController<DashBoardActivity> dashBoard = start(DashBoardActivity.class,
                    login(open(LoginScreen.class, null), "alice"));
            dashBoard.get().onGamesClicked(null);
            ActivityController<?> gameList = next(dashBoard, GameListActivity.class);
            ActivityController<?> rooms = pick(gameList, R.id.game_list, rows[i], RoomListActivity.class);
            ActivityController<?> tables = pick(rooms, R.id.room_list, 0, BoardListActivity.class);
            Activity board = pick(tables, R.id.board_list, 0, boards[i]).get();
            board.findViewById(R.id.btnready).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            StandIn.waitFor(() -> requested("request 16: byte 1, byte 1, bool true"));
            StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
