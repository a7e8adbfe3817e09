package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.network.ServerManager;

/** J31: Caro, opened as the board list opens it after reply 8, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaroBoardActivityTest {
    private StandIn standIn;

    @After
    public void stop() {
        standIn.close();
    }

    /** Starts at table 2/5 owned by me (1001) with bob (1002) ready; starting answers reply 20. */
    static CaroBoardActivity openBoard(StandIn standIn) {
        GlobalConfig.account = new PlayerState();
        GlobalConfig.account.id = 1001;
        GlobalConfig.account.setTime(50000);
        GlobalConfig.mode = 1;
        Session.getInstance().items = null;
        ServerManager.getInstance().connect();
        StandIn.waitFor(() -> Session.getInstance().items != null);
        Intent intent = new Intent().putExtra("extra_room_id", (byte) 2).putExtra("extra_room_name", "Caro");
        CaroBoardActivity activity = Robolectric.buildActivity(CaroBoardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void tap(CaroBoardActivity activity, int row, int col) throws Exception {
        float cell = (Float) field(activity.board, "cellSize");
        float x = (Float) field(activity.board, "offsetX") + (col + 0.5f) * cell;
        float y = (Float) field(activity.board, "offsetY") + (row + 0.5f) * cell;
        long now = SystemClock.uptimeMillis();
        activity.board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAGameFromStartToResult() throws Exception {
        standIn = StandIn.start("connect 8 byte 2 byte 5 int 100 int 1001"
                + " int 1001 utf me long 50000 short 3 int 250 bool true"
                + " int 1002 utf bob long 9000 short 4 int 120 bool true\n"
                + "on 20 reply 20 byte 2 byte 5 int 30000 int 1001 bool true\n"
                + "on 92 reply 21 byte 2 byte 5 int 1001 byte 7 byte 6 int 1002\n");
        CaroBoardActivity activity = openBoard(standIn);

        activity.findViewById(R.id.btnready).performClick();
        StandIn.waitFor(() -> activity.isPlaying);
        assertEquals("request 20: hex 0205", standIn.requests().get(0));
        assertEquals(1001, activity.turnSide);

        tap(activity, 6, 7);
        StandIn.waitFor(() -> standIn.requests().size() == 2);
        assertEquals("request 92: hex 02050706", standIn.requests().get(1));
        StandIn.waitFor(() -> activity.boardController.board.cellAt(6, 7).value == 1001);

        tap(activity, 8, 8);
        standIn.push("21 byte 2 byte 5 int 1002 byte 3 byte 4 int 1001");
        StandIn.waitFor(() -> activity.boardController.board.cellAt(4, 3).value == 1002);
        assertEquals("a tap out of turn sends nothing", 2, standIn.requests().size());
        assertEquals(-1, activity.boardController.board.cellAt(8, 8).value);

        activity.onXinHoaClicked(null);
        answer(R.id.positiveButton);
        activity.onXinThuaClicked(null);
        answer(R.id.positiveButton);
        StandIn.waitFor(() -> standIn.requests().size() == 4);
        assertEquals("request 120: hex 0205", standIn.requests().get(2));
        assertEquals("request 122: hex 0205", standIn.requests().get(3));

        standIn.push("22 byte 2 byte 5 int 1001 byte 6 byte 3 byte 6 byte 7 byte 0 byte 0 byte 0");
        StandIn.waitFor(() -> activity.isPaused);
        assertEquals(6, field(activity.board, "lastRowFrom"));
        assertEquals(7, field(activity.board, "lastColTo"));

        standIn.push("37 byte 1 int 1001 int 10 int 100 byte -1 int 1002 int -10 int -100");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2) != null);
        TextView mine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_txt_2);
        assertEquals("me: " + activity.getString(R.string.chess_win), mine.getText().toString());
        assertEquals(50100, GlobalConfig.account.getTime());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isPaused);
    }
}
