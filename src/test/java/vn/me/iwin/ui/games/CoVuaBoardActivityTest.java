/*
 * Plays one chess game through the board activity against a StandIn script, where the script's
 * on-lines answer the sit-down request 20 and the first move request 92. The test pushes every
 * other server message itself, and each step waits on the activity's fields or the recorded
 * requests before it asserts. The board array is read by reflection once, and the later asserts
 * rely on it staying the array the view updates. The steps only work in this order, since each
 * waitFor is where the asynchronous replies land.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUiAutomation;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;

/** J33: Cờ vua, opened as the board list opens it after reply 8, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoVuaBoardActivityTest extends StartPath {
    @Test
    public void playsAGameWithAPromotionToTheResult() throws Exception {
        // Only requests 20 and 92 get scripted replies; the later requests 127, 121 and 122 are
        // only recorded, and the rest of the game arrives as pushed messages.
        standIn = StandIn.start("on 20 reply 20 byte 2 byte 5 int 0 int 1001 int 0 int 0\n"
                + "on 92 reply 21 int 1001 byte 52 byte 36 int 1002 int 0 byte -1\n");
        CoVuaBoardActivity activity = BoardGames.start(CoVuaBoardActivity.class, 9);
        standIn.push("16 int 1002 bool true");
        // Waits for the pushed ready message from 1002 to show on the opponent's seat; the last
        // assertion checks that this mark is gone after the result.
        StandIn.waitFor(() -> Boards.opponentReady(activity));
        StandIn.waitFor(() -> activity.gameStarted);
        int[][] board = (int[][]) BoardGames.field(activity.boardView, "board");
        assertEquals("white king in place", 5, board[7][4]);
        assertEquals("black queen in place", 10, board[0][3]);

        BoardGames.drag(activity.boardView, 8, 8, 6, 4, 4, 4);
        StandIn.waitFor(() -> standIn.requests().size() == 2);
        // Index 1, because the sit-down request 20 is recorded first; requests are compared as
        // their hex bytes.
        assertEquals("request 92: hex 02053424", standIn.requests().get(1));
        // The square is emptied right after the drag, before any reply; the reply to 92 then hands
        // the turn to 1002.
        assertEquals(0, board[4][4]);
        StandIn.waitFor(() -> activity.currentTurnId == 1002);

        standIn.push("21 int 1002 byte 12 byte 28 int 1001 int 0 byte -1");
        StandIn.waitFor(() -> activity.currentTurnId == 1001);
        // Advances the main looper 300 ms so that work the activity posts with a delay after the
        // opponent's move has run before the board is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("the opponent's pawn moved", 6, board[3][4]);

        // The server judges moves: the board takes this pawn to the last row and asks what it becomes.
        BoardGames.drag(activity.boardView, 8, 8, 6, 0, 0, 1);
        // Back goes to the board (its leave question, declined) and leaves the popup up.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back press needs both the down and the up event to reach the activity.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Declining the leave question keeps the activity open, so the promotion popup must still
        // be showing.
        BoardGames.answer(R.id.negativeButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.radio_q).performClick();
        StandIn.waitFor(() -> standIn.requests().size() == 3);
        // The third recorded request is the promotion choice; no reply is scripted for 127, yet
        // the board already holds the queen.
        assertEquals("request 127: hex 0205300104", standIn.requests().get(2));
        assertEquals("a white queen", 4, board[0][1]);

        // After the pushed message 23 a dialog opens; accepting it, then choosing menu item "32"
        // and confirming, sends requests 121 and 122 in that order.
        standIn.push("23 byte 2 byte 5 int 1002");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BoardGames.answer(R.id.positiveButton);
        Boards.menu(activity, "32");
        BoardGames.answer(R.id.positiveButton);
        StandIn.waitFor(() -> standIn.requests().size() == 5);
        assertEquals("request 121: hex 020501", standIn.requests().get(3));
        assertEquals("request 122: hex 0205", standIn.requests().get(4));

        standIn.push("37 byte 0 int 1001 int 0 int 0 byte 0 int 1002 int 0 int 0");
        // Waits for the result dialog's own text view rather than for any dialog, since an earlier
        // dialog may still be the latest one.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2) != null);
        TextView mine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2);
        assertEquals("me: " + activity.getString(R.string.chess_draw), mine.getText().toString());
        assertFalse("no stale Ready on bob's seat", Boards.opponentReady(activity));
    }
}
