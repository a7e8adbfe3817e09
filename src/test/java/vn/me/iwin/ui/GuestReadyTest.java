/*
 * For each of four two-player boards, opens the board as alice seated at a table that bob owns and
 * clicks Ready. It then checks that a progress dialog appears, that the ready request goes out,
 * and that the dialog closes once the scripted reply 16 arrives. boards[i] is paired with
 * games[i], so both arrays must stay in the same order.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    @Test
    public void aGuestsReadyIsAnsweredAndLeavesEachTwoPlayerBoardUsable() {
        Class<?>[] boards = {CaroBoardActivity.class, CoTuongBoardActivity.class, CoVuaBoardActivity.class,
                TetrisBoardActivity.class};
        // Their game types.
        byte[] games = {1, 5, 9, 8};
        for (int i = 0; i < boards.length; i++) {
            // Each round stops the previous StandIn and resets toasts, so every board starts with
            // a new script and no leftover toast.
            stop();
            ShadowToast.reset();
            standIn = StandIn.start("request 16 byte byte bool\non 16 reply 16 int 1001 bool true\n");
            // Room 1, its table 1 owned by bob (1002, ready); alice (1001) sits down not ready; 16 confirms.
            Activity board = board((Class<Activity>) boards[i], games[i], "alice", 1, 1, "int 1000 int 1002 int 1001"
                    + " utf alice long 500000 short 3 int 250 bool false int 1002 utf bob long 9000 short 4 int 120 bool true");
            board.findViewById(R.id.btnready).performClick();
            // The click must show the progress dialog at once, before any reply; the second wait
            // proves that reply 16 alone closes it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            StandIn.waitFor(() -> requested("request 16: byte 1, byte 1, bool true"));
            StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
