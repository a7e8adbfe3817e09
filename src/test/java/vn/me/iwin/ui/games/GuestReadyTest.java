package vn.me.iwin.ui.games;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.me.iwin.StandIn;

/** Issue 26: a guest's Ready on each two-player board; reply 16 closes the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class GuestReadyTest {
    /** Reply 8 on connect: table 2/5 owned by bob (1002, ready), me (1001) not ready; 16 confirms. */
    private static final String SCRIPT = "connect 8 byte 2 byte 5 int 100 int 1002"
            + " int 1001 utf me long 50000 short 3 int 250 bool false"
            + " int 1002 utf bob long 9000 short 4 int 120 bool true\n"
            + "request 16 byte byte bool\non 16 reply 16 int 1001 bool true\n";
    private StandIn standIn;

    @After
    public void stop() {
        standIn.close();
    }

    @Test
    public void replyToReadyLeavesTheBoardUsable() {
        Class<?>[] boards = {CaroBoardActivity.class, CoTuongBoardActivity.class, CoVuaBoardActivity.class,
                TetrisBoardActivity.class};
        int[] modes = {1, 5, 9, 8};
        for (int i = 0; i < boards.length; i++) {
            if (standIn != null) standIn.close();
            standIn = StandIn.start(SCRIPT);
            BoardGames.start((Class<Activity>) boards[i], modes[i]);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Boards.waitForRequest(standIn, "request 16: byte 2, byte 5, bool true");
            StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
