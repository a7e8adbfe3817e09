/*
 * Helpers for the two-player boards. start seats the user "me" with bob at table 5 of room 2 and
 * presses the ready button. The other helpers synthesize drags and touches, answer the latest
 * dialog, and read private view fields by reflection. Touches go straight to a view's
 * dispatchTouchEvent, and the main looper is idled afterwards so posted work runs before the test
 * asserts.
 */
package vn.me.iwin.ui.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.ui.StartPath;

/** Test helper: a board game reached from the login (StartPath.board), as a user reaches it. */
final class BoardGames {
    private BoardGames() {
    }

    /** me (1001, 50000 $, owner) and bob (1002) at table 5 of room 2, both ready, bet 100; presses start. */
    static <T extends Activity> T start(Class<T> board, int mode) {
        T activity = StartPath.board(board, mode, "me", 2, 5, "int 100 int 1001 int 1001 utf me long 50000 short 3"
                + " int 250 bool true int 1002 utf bob long 9000 short 4 int 120 bool true");
        // Board views that size themselves after layout (Caro) get their first ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pressing btnready sends request 20 for room 2, table 5, which is the first request the
        // Caro test reads.
        activity.findViewById(R.id.btnready).performClick();
        return activity;
    }

    /** A drag on a board of rows by columns squares from one square to another. */
    static void drag(View board, int columns, int rows, int fromRow, int fromCol, int toRow, int toCol) {
        // The square side is the smaller of width per column and height per row, and touches land
        // at square centres measured from the view's top-left corner. For example, a 900 × 1000
        // view with 9 × 10 squares gives 100, so square (7, 1) is touched at (150, 750).
        float cell = Math.min(board.getWidth() / (float) columns, board.getHeight() / (float) rows);
        touch(board, (fromCol + 0.5f) * cell, (fromRow + 0.5f) * cell, (toCol + 0.5f) * cell, (toRow + 0.5f) * cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Touch down at (x, y), up at (x2, y2). */
    static void touch(View view, float x, float y, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 100 ms after the down, whereas Boards.tap gives both events the
        // same time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Clicks this button of the dialog shown last. */
    static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field of a view the test cannot reach otherwise. */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        // setAccessible lets private fields be read. getDeclaredField looks only at the object's
        // own class, so a field declared in a superclass throws NoSuchFieldException.
        field.setAccessible(true);
        return field.get(object);
    }
}
