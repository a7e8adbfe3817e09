/*
 * Plays Tetris through the board activity and its TetrisGame. One test runs a game from the
 * level-3 start through a cleared row, the opponent's messages and the losing result; the other
 * drives the game model directly to check row clearing and a blocked turn. Tiles are Vec3 values
 * built here with a tile value in x, the column in y and the row in z, stored by row index in
 * game.rows. The tests set rows and the current piece straight on the game and then trigger a
 * drop, so they rely on the activity's game being the object that the buttons act on.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.model.Tetromino;
import vn.me.iwin.model.Vec3;
import vn.me.iwin.ui.StartPath;

/** J34: Tetris, opened as the board list opens it after reply 8, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TetrisBoardActivityTest extends StartPath {
    private static int column(TetrisGame game) {
        // The column of the current piece's first cell serves as the piece's horizontal position;
        // left and right moves shift it by one.
        return game.current.cells[0].y;
    }

    /** The tops of the tiles the board draws in its side strip (right of the ten columns). */
    private static ArrayList<Float> sideTiles(TetrisBoardActivity activity, int cell) {
        ArrayList<Float> tops = new ArrayList<>();
        // Draws the board onto a Canvas that records the top of every bitmap drawn right of ten
        // cell widths. The 1 x 1 backing bitmap is never read, and draws through other Canvas
        // methods are not seen.
        activity.board.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                if (left > 10 * cell) tops.add(top);
            }
        });
        return tops;
    }

    /** The server starts the game at level 3. */
    private TetrisBoardActivity startGame(String script) {
        // Each test's own script lines follow the fixed reply to request 20, so a test only adds
        // the replies it needs.
        standIn = StandIn.start("on 20 reply 20 byte 2 byte 5 byte 1 byte 3\n" + script);
        TetrisBoardActivity activity = BoardGames.start(TetrisBoardActivity.class, 8);
        // Waits until the game runs, so that a test can set game.current and the rows at once.
        StandIn.waitFor(() -> activity.game.running);
        return activity;
    }

    @Test
    public void playsAGameFromStartToResult() throws Exception {
        TetrisBoardActivity activity = startGame(
                "on 126 reply 37 byte -1 int 1001 int -10 int -100 byte 1 int 1002 int 10 int 100\n");
        standIn.push("16 int 1002 bool true");
        StandIn.waitFor(() -> Boards.opponentReady(activity));
        assertEquals(3, activity.game.level);
        // At level 3 one tick takes 800 ms, which the next idle uses to move the piece exactly one
        // row.
        assertEquals(800, activity.game.tickDelay);

        int row = activity.game.current.cells[0].z;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("the piece falls on the tick", row + 1, activity.game.current.cells[0].z);
        int col = column(activity.game);
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(col - 1, column(activity.game));
        activity.findViewById(R.id.btn_right).performClick();
        // One move left and then two right leave the piece one column right of where it started.
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals(col + 1, column(activity.game));

        // An I piece lying over the four holes of the bottom row fills it.
        for (int c = 4; c < 10; c++) {
            activity.game.rows[20].cells[c] = new Vec3(7, c, 20);
        }
        activity.game.current = new Tetromino(0, 0, 0, 1);
        // btn_down_end drops the piece at once; the cleared row sends request 124, and the
        // player's label shows one row.
        activity.findViewById(R.id.btn_down_end).performClick();
        StandIn.waitFor(() -> standIn.requests().size() == 2);
        assertEquals("request 124: hex 020501", standIn.requests().get(1));
        TextView own = (TextView) activity.findViewById(R.id.co_tuong_board_player_time_0);
        assertEquals(activity.getString(R.string.tetris_row) + " 1", own.getText().toString());

        // This message 80 changes the player's bottom rows, as the asserts on rows 19 and 20 show,
        // and sets the opponent's row label to 2. The player's label stays at 1, and the client
        // answers with request 125.
        standIn.push("80 byte 0 byte 0 int 1001 byte 2 byte 3 byte 4");
        StandIn.waitFor(() -> activity.game.rows[19].cells[0] != null);
        assertEquals(null, activity.game.rows[19].cells[3]);
        assertEquals(null, activity.game.rows[20].cells[4]);
        TextView theirs = (TextView) activity.findViewById(R.id.co_tuong_board_player_time_2);
        assertEquals(activity.getString(R.string.tetris_row) + " 2", theirs.getText().toString());
        assertEquals(activity.getString(R.string.tetris_row) + " 1", own.getText().toString());
        StandIn.waitFor(() -> standIn.requests().size() == 3);
        assertEquals("request 125: hex 020502", standIn.requests().get(2));
        // A message 80 with byte 1 sets the opponent's height, which is later read back as
        // pendingLines 7 and drawn as seven side tiles.
        standIn.push("80 byte 1 byte 7");
        standIn.push("80 byte 0 byte 0 int 1001 byte 20 raw 0000000000000000000000000000000000000000");
        // Waiting on the dialog's result text rather than on any dialog skips dialogs that opened
        // before the result.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2) != null);
        // Request 126 is the one that the script answers with result 37.
        assertTrue(standIn.requests().contains("request 126: hex 0205"));
        TextView mine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2);
        assertEquals("me: " + activity.getString(R.string.chess_lose), mine.getText().toString());
        assertEquals("the opponent's height", 7, BoardGames.field(activity.board, "pendingLines"));
        int cell = (Integer) BoardGames.field(activity.board, "cellSize");
        ArrayList<Float> strip = sideTiles(activity, cell);
        assertEquals(7, strip.size());
        assertEquals("the strip stands on the last row", 19 * cell + 3, strip.get(0), 0);
        assertFalse("no stale Ready on bob's seat", Boards.opponentReady(activity));
    }

    @Test
    public void aClearedRowLetsTheRowsAboveFallAndATurnIntoTheWallIsRefused() {
        // An empty script: this test never talks to the server after the start.
        TetrisBoardActivity activity = startGame("");
        TetrisGame game = activity.game;
        // Row 19 full but for columns 0..3, one tile above it in row 18; an I piece fills the gap.
        for (int c = 4; c < 10; c++) {
            game.rows[19].cells[c] = new Vec3(7, c, 19);
        }
        game.rows[18].cells[5] = new Vec3(2, 5, 18);
        game.rows[20].cells[0] = new Vec3(2, 0, 20);
        game.current = new Tetromino(0, 0, 0, 17);
        // drop() works on the model alone, without a tick or a button.
        game.drop();
        assertEquals("the tile above the cleared row fell into it", 2, game.rows[19].cells[5].x);
        assertEquals(19, game.rows[19].cells[5].z);
        assertEquals(null, game.rows[18].cells[5]);
        // Row 20 lies below the cleared row and keeps its tile; only the rows above shift down by
        // one.
        assertEquals(2, game.rows[20].cells[0].x);
        // Only row 19 was complete, so the count is one.
        assertEquals(1, game.stats.getRowCount());

        // An upright I piece against the left wall cannot turn flat.
        game.current = new Tetromino(0, 3, -1, 1);
        assertTrue(game.moveLeft() == false);
        Vec3 before = game.current.cells[0];
        // A refused rotation leaves the piece where it was; after one step right the same rotation
        // fits.
        assertTrue(game.rotate() == false);
        assertEquals(before.y, game.current.cells[0].y);
        assertTrue(game.moveRight());
        assertTrue(game.rotate());
    }
}
