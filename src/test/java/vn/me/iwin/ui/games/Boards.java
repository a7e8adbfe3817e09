/*
 * Helpers for the card boards and the menu bar and dialogs they share. open seats alice and bob at
 * table 2 of room 1 through StartPath, with the owner chosen by the caller. The finders walk view
 * trees depth first so tests can reach controls by text, type or tag. The click helpers act on
 * whichever dialog or popup was shown last, so callers must open it first.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.PlayerOnBoardView;

/** Test helper: a card board reached from the login (StartPath.board); the boards' menu bar and dialogs. */
final class Boards {
    private Boards() {
    }

    /** alice (1001, 5000 $) and bob (1002, ready) at table 2 of room 1, bet 100; owner 1001 or 1002. */
    static <T extends Activity> T open(Class<T> board, int mode, int owner, StandIn standIn) {
        // The caller's owner id goes into the seat string; alice starts not ready and bob ready,
        // each with 5000.
        return StartPath.board(board, mode, "alice", 1, 2, "int 100 int " + owner + " int 1001 utf alice long 5000"
                + " short 3 int 250 bool false int 1002 utf bob long 5000 short 4 int 120 bool true int -1 int -1");
    }

    /** Clicks the menu bar's button with this tag (on the two-player boards 16 offers a draw, 32 resigns). */
    static void menu(Activity board, String tag) {
        // findViewWithTag returns null for a missing tag, which makes the click throw.
        board.findViewById(R.id.menubar).findViewWithTag(tag).performClick();
    }

    /** Clicks OK of the dialog shown last. */
    static void ok() {
        // Clicks without idling the looper; callers that need the result wait on the request log.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Clicks row n of the list dialog shown last. */
    static void row(int n) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.message_list);
        // The row view is built fresh from the adapter and passed with n as both position and id.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
    }

    /** Waits until the stand-in has logged this request. */
    static void waitForRequest(StandIn standIn, String request) {
        // Returns only once this exact string is logged, in the form "request <id>: <type>
        // <value>, ...".
        StandIn.waitFor(() -> standIn.requests().contains(request));
    }

    /** The first view of this type, or with this text, under root (depth first). */
    static View find(View root, Class<?> type, String text) {
        // When a type is given, text is ignored. When type is null, text must not be null, and
        // only a TextView whose text equals it matches.
        if (type != null ? type.isInstance(root)
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                // The first match in child order wins, so earlier siblings shadow later ones.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The content of the popup shown last. */
    static View popup() {
        // Reads the latest popup from the application's shadow, so a popup from an earlier step
        // still counts until a newer one opens.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the row of the popup shown last with this title. */
    static void popupRow(String title) {
        ((View) find(popup(), null, title).getParent()).performClick();
    }

    /** Clicks the menu bar's button with this text. */
    static void button(Activity board, int text) {
        // Matches the button by its visible label, resolved from the string id.
        find(board.findViewById(R.id.menubar), null, board.getString(text)).performClick();
    }

    /** A tap (down and up) at x, y of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one timestamp and one position, so this is a zero-length tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the opponent's seat of a two-player board shows the Ready mark. */
    static boolean opponentReady(Activity board) {
        // Looks only under co_tuong_board_player_2, so it holds only for boards that use that seat
        // id.
        return find(board.findViewById(R.id.co_tuong_board_player_2), null,
                board.getString(R.string.common_readyed_short)) != null;
    }

    /** The seat mark that reads Ready, or null when no seat shows one. */
    static View readyMark(Activity board) {
        return readyMark(board.findViewById(android.R.id.content), board.getString(R.string.common_readyed_short));
    }

    private static View readyMark(View root, String ready) {
        // A seat's views are searched with find, and the recursion stops at the seat.
        if (root instanceof PlayerOnBoardView) return find(root, null, ready);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View mark = readyMark(((ViewGroup) root).getChildAt(i), ready);
            if (mark != null) return mark;
        }
        // Null when no seat holds the Ready label.
        return null;
    }

    static boolean shown(Activity board, String tag) {
        // Throws if no view has this tag; a hidden button gives false.
        return board.findViewById(R.id.menubar).findViewWithTag(tag).getVisibility() == View.VISIBLE;
    }
}
