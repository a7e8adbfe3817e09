/*
 * Plays a Caro game from the owner's side. BoardGames.start seats me and bob and presses ready, a
 * pushed 16 readies bob, and the scripted reply 20 starts play with 1001 to move. The test places
 * a stone, checks that a tap out of turn sends nothing, offers a draw and resigns. It then reads
 * the pushed move 22 and result 37 from board fields and the result dialog. Tap positions use the
 * board's private offsets and cell size, read by reflection.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.StartPath;

/** J31: Caro, opened as the board list opens it after reply 8, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaroBoardActivityTest extends StartPath {
    private static void tap(CaroBoardActivity activity, int row, int col) throws Exception {
        // Taps the centre of square (row, col) on screen by adding the board's private offsets to
        // (index + 0.5) × cell.
        float cell = (Float) BoardGames.field(activity.board, "cellSize");
        float x = (Float) BoardGames.field(activity.board, "offsetX") + (col + 0.5f) * cell;
        float y = (Float) BoardGames.field(activity.board, "offsetY") + (row + 0.5f) * cell;
        BoardGames.touch(activity.board, x, y, x, y);
    }

    @Test
    public void playsAGameFromStartToResult() throws Exception {
        standIn = StandIn.start("on 20 reply 20 byte 2 byte 5 int 30000 int 1001 bool true\n"
                + "on 92 reply 21 byte 2 byte 5 int 1001 byte 7 byte 6 int 1002\n");
        CaroBoardActivity activity = BoardGames.start(CaroBoardActivity.class, 1);
        standIn.push("16 int 1002 bool true");
        StandIn.waitFor(() -> Boards.opponentReady(activity));
        StandIn.waitFor(() -> activity.isPlaying);
        // Room 2 and table 5 from BoardGames.start appear as bytes 02 05.
        assertEquals("request 20: hex 0205", standIn.requests().get(0));
        assertEquals(1001, activity.turnSide);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two idle seconds the zoom buttons are hidden.
        assertEquals(View.GONE, activity.zoomControl.getVisibility());

        tap(activity, 6, 7);
        assertEquals("a press brings the zoom buttons back", View.VISIBLE, activity.zoomControl.getVisibility());
        StandIn.waitFor(() -> standIn.requests().size() == 2);
        // The tapped square (6, 7) is sent column first, as 07 then 06; the scripted reply 21
        // echoes 7, 6, and that cell takes 1001.
        assertEquals("request 92: hex 02050706", standIn.requests().get(1));
        StandIn.waitFor(() -> activity.boardController.board.cellAt(6, 7).value == 1001);

        // Reply 21 ended with 1002, so it is bob's turn and this tap must be ignored.
        tap(activity, 8, 8);
        standIn.push("21 byte 2 byte 5 int 1002 byte 3 byte 4 int 1001");
        // The pushed move names column 3, row 4, and passes the turn back to 1001.
        StandIn.waitFor(() -> activity.boardController.board.cellAt(4, 3).value == 1002);
        assertEquals("a tap out of turn sends nothing", 2, standIn.requests().size());
        // -1 marks an empty cell.
        assertEquals(-1, activity.boardController.board.cellAt(8, 8).value);

        Boards.menu(activity, "16");
        BoardGames.answer(R.id.positiveButton);
        Boards.menu(activity, "32");
        BoardGames.answer(R.id.positiveButton);
        StandIn.waitFor(() -> standIn.requests().size() == 4);
        // 120 follows the draw offer (tag 16) and 122 the resignation (tag 32), both for room 2,
        // table 5.
        assertEquals("request 120: hex 0205", standIn.requests().get(2));
        assertEquals("request 122: hex 0205", standIn.requests().get(3));

        standIn.push("22 byte 2 byte 5 int 1001 byte 6 byte 3 byte 6 byte 7 byte 0 byte 0 byte 0");
        StandIn.waitFor(() -> activity.isPaused);
        // The board's private last-move fields are read by reflection.
        assertEquals(6, BoardGames.field(activity.board, "lastRowFrom"));
        assertEquals(7, BoardGames.field(activity.board, "lastColTo"));

        standIn.push("37 byte 1 int 1001 int 10 int 100 byte -1 int 1002 int -10 int -100");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2) != null);
        TextView mine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2);
        assertEquals("me: " + activity.getString(R.string.chess_win), mine.getText().toString());
        // 50000 from BoardGames.start plus the 100 in the result row for 1001 gives 50100.
        assertEquals(50100, GlobalConfig.account.getMoney());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isPaused);
        // The result must also clear bob's earlier Ready mark.
        assertFalse("no stale Ready on bob's seat", Boards.opponentReady(activity));
    }
}
