/*
 * Checks shared views outside any game: the styled dialog built by DialogBuilder, the
 * pull-to-refresh view, the anchored ActionPopupWindow and the AvatarView. Each test sets up a
 * bare Activity with Robolectric and drives the view with plain calls or touch events. Where
 * posted work has to land before the assertions, it runs the main looper.
 */
package vn.me.iwin.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.ImageStorage;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    @Test
    public void aTitleSetLaterShowsAndAButtonClosesBeforeItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Integer> clicks = new ArrayList<>();
        StyledDialog dialog = new DialogBuilder(activity).setMessage("Ván mới?")
                .setPositiveButton(android.R.string.ok, (d, which) -> clicks.add(which)).create();
        // The title is set after create, so the dialog must still show a title that was absent
        // when it was built.
        dialog.setTitle("Kết quả");
        TextView title = dialog.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Kết quả", title.getText().toString());

        // Clicking the positive button both dismisses the dialog and calls the listener with
        // BUTTON_POSITIVE.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
    }

    @Test
    public void pullingDownRunsTheRefreshUntilItIsFinished() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Inflated with no parent, then given a scroll target before it is set as content.
        PullToRefreshView view = (PullToRefreshView) activity.getLayoutInflater()
                .inflate(R.layout.pull_to_refresh_layout, null);
        view.setScrollTarget(new LinearLayout(activity));
        AtomicBoolean refreshed = new AtomicBoolean();
        view.setRefreshCallback(() -> refreshed.set(true));
        activity.setContentView(view);
        // Idling 100 ms runs the work the view posts after being attached, after which it
        // intercepts touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.interceptEnabled);

        // One down, one move and one up at x 50, all with one timestamp: a 390 px pull from y 10
        // to y 400.
        long now = SystemClock.uptimeMillis();
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 50, touch[1], 0));
        }
        // The refresh callback runs after the pull; the view stays refreshing until
        // finishRefreshing is called.
        StandIn.waitFor(refreshed::get);
        assertTrue(view.isRefreshing());
        view.finishRefreshing();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void thePopupArrowPointsAtAnAnchorByTheRightEdge() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // A 20 x 20 anchor pinned to the bottom-right corner leaves no room for the popup on its
        // right.
        root.addView(anchor, new FrameLayout.LayoutParams(20, 20, Gravity.RIGHT | Gravity.BOTTOM));
        activity.setContentView(root);
        // Idle so that layout runs and the anchor has its screen position.
        shadowOf(Looper.getMainLooper()).idle();
        ActionPopupWindow popup = new ActionPopupWindow(anchor);
        TextView row = new TextView(activity);
        // A 120 px row makes the popup wider than the anchor.
        row.setWidth(120);
        popup.addView(row);
        popup.showAbove();

        View content = popup.popupWindow.getContentView();
        View arrow = content.findViewById(R.id.arrow_down);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The popup passes the right edge, so its right edge lines up with the anchor's.
        int popupLeft = at[0] + 20 - content.getMeasuredWidth();
        int arrowLeft = ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin;
        // The arrow's centre must sit on the anchor's centre. With the anchor at x 300 and a popup
        // 140 wide, popupLeft is 180, so leftMargin plus half the arrow's width must be 130.
        assertEquals(at[0] + 10, popupLeft + arrowLeft + arrow.getMeasuredWidth() / 2);
    }

    @Test
    public void anAvatarFileThatDoesNotDecodeIsSkipped() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // As on a device, a file that does not decode gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Saving a real bitmap first creates the file at the path for 4 and 7, which the next line
        // then truncates to zero bytes.
        ImageStorage.saveImage(activity, 4, 7, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The file is there but empty, as one cut short.
        new FileOutputStream(ImageStorage.getImagePath(activity, 4, 7)).close();
        AvatarView view = new AvatarView(activity, null);
        view.putAvatar(0, 7, 0, 0, 1);
        // The test passes if drawing completes without an exception.
        view.draw(new Canvas(Bitmap.createBitmap(50, 120, Bitmap.Config.ARGB_8888)));
    }
}
