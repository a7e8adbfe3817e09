/*
 * Checks that IWinActivity and IWinListActivity subclasses get server replies as Handler Messages
 * for the commands they register, and stop getting them once destroyed. Each screen registers a
 * recorder Handler. The test connects, sends command 72 through GameRequests and waits until both
 * recorders hold the reply.
 */
package vn.me.iwin.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.network.ServerManager;

/** Issue 4: a screen on each base class gets its replies from the stand-in as Messages. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private StandIn standIn;

    /** Records the Messages its Handler gets; copies, since a Message is recycled after delivery. */
    static Handler recorder(ArrayList<Message> got) {
        return new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));
    }

    /**
     * A minimal IWinActivity whose content is one TextView with the header_title id, the view
     * setHeaderTitle looks up.
     */
    public static class Screen extends IWinActivity {
        final ArrayList<Message> got = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView header = new TextView(this);
            header.setId(R.id.header_title);
            setContentView(header);
            registerHandler(new int[] {72}, recorder(got));
        }
    }

    public static class ListScreen extends IWinListActivity {
        final ArrayList<Message> got = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registers 3 as well as 72; only 72 is exercised here.
            registerHandler(new int[] {3, 72}, recorder(got));
        }
    }

    @After
    public void stop() {
        standIn.close();
    }

    @Test
    public void repliesReachTheScreensUntilTheyAreDestroyed() {
        // Any command 72 request gets a reply with byte 6 and the text Events, which arrive as
        // arg1 and obj.
        standIn = StandIn.start("on 72 reply 72 byte 6 utf \"Events\"");
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        ListScreen list = Robolectric.setupActivity(ListScreen.class);
        ServerManager.getInstance().connect();
        // Waits until the connection is up before any request is sent.
        StandIn.waitFor(GameRequests::isConnected);

        screen.setHeaderTitle("Room 1");
        assertEquals("Room 1", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        screen.showProgress();
        list.showProgress();
        // Both screens showed a progress dialog; the latest is the list screen's.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GameRequests.requestServerText(6);
        StandIn.waitFor(() -> screen.got.size() == 1 && list.got.size() == 1);
        for (Message msg : new Message[] {screen.got.get(0), list.got.get(0)}) {
            assertEquals(72, msg.what);
            assertEquals(6, msg.arg1);
            assertEquals("Events", msg.obj);
        }
        list.hideProgress();
        // Hiding on the list screen closes the dialog it showed last.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        controller.destroy();
        assertTrue(screen.destroyed);
        GameRequests.requestServerText(6);
        // Once the list screen has its second reply, the screen's count still at 1 shows that the
        // destroyed screen got nothing more.
        StandIn.waitFor(() -> list.got.size() == 2);
        assertEquals(1, screen.got.size());
    }
}
