/*
 * Plays a Cờ tướng game (mode 5) against StandIn. Bob's pushed ready and the scripted reply 20
 * start it, a drag moves a piece, and the clock is checked to run on main-looper time. A drag out
 * of turn is ignored, a pushed 23 is declined, the player resigns, and the pushed result 37 is
 * read from the dialog. Each square goes on the wire as one byte, row × 9 + column, on the
 * 9-column, 10-row board.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.CoTuongOnBoardView;

/** J32: Cờ tướng, opened as the board list opens it after reply 8, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoTuongBoardActivityTest extends StartPath {
    @Test
    public void playsAGameFromStartToResult() {
        standIn = StandIn.start("on 20 reply 20 byte 2 byte 5 int 0 int 1001 int 0 int 0\n"
                + "on 92 reply 21 byte 2 byte 5 int 1001 byte 64 byte 67 int 1002 int 1199000\n");
        CoTuongBoardActivity activity = BoardGames.start(CoTuongBoardActivity.class, 5);
        standIn.push("16 int 1002 bool true");
        StandIn.waitFor(() -> Boards.opponentReady(activity));
        StandIn.waitFor(() -> activity.gameStarted);
        CoTuongOnBoardView board = (CoTuongOnBoardView) activity.findViewById(R.id.co_tuong_board_cards);
        assertEquals("red general in place", 0, board.pieceAt(9, 4));
        assertEquals("black cannon in place", 12, board.pieceAt(2, 1));
        int seconds = activity.remainingSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Idling two seconds of looper time must lower the remaining seconds.
        assertTrue("the clock runs", activity.remainingSeconds < seconds);

        // Drags from (7, 1) to (7, 4): 7 × 9 + 1 = 64 (0x40) and 7 × 9 + 4 = 67 (0x43), the bytes
        // in request 92.
        BoardGames.drag(board, 9, 10, 7, 1, 7, 4);
        StandIn.waitFor(() -> standIn.requests().size() == 2);
        assertEquals("request 92: hex 02054043", standIn.requests().get(1));
        assertEquals(5, board.pieceAt(7, 4));
        // The scripted reply 21 names 1002 as the next player.
        StandIn.waitFor(() -> activity.currentTurn == 1002);

        BoardGames.drag(board, 9, 10, 6, 0, 5, 0);
        // 19 = 2 × 9 + 1 and 22 = 2 × 9 + 4, so bob's piece moves from (2, 1) to (2, 4) and the
        // turn returns to 1001.
        standIn.push("21 byte 2 byte 5 int 1002 byte 19 byte 22 int 1001 int 1190000");
        StandIn.waitFor(() -> activity.currentTurn == 1001);
        // Runs posted main-looper work before the board is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("the opponent's cannon moved", 12, board.pieceAt(2, 4));
        assertEquals("a move out of turn sends nothing", 2, standIn.requests().size());

        standIn.push("23 byte 2 byte 5 int 1002");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Declining the dialog raised by push 23 sends request 121 ending in 00.
        BoardGames.answer(R.id.negativeButton);
        Boards.menu(activity, "32");
        BoardGames.answer(R.id.positiveButton);
        StandIn.waitFor(() -> standIn.requests().size() == 4);
        assertEquals("request 121: hex 020500", standIn.requests().get(2));
        assertEquals("request 122: hex 0205", standIn.requests().get(3));

        standIn.push("37 byte -1 int 1001 int -10 int -100 byte 1 int 1002 int 10 int 100");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2) != null);
        TextView mine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2);
        // byte -1 on 1001's row reads as a loss.
        assertEquals("me: " + activity.getString(R.string.chess_lose), mine.getText().toString());
        assertFalse("no stale Ready on bob's seat", Boards.opponentReady(activity));
    }
}
