package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.network.ServerManager;

/** Issue 6, J11: the waiting room lists the idle players (78/2) and a tap invites one (74). */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomActivityTest {
    private StandIn standIn;

    @After
    public void stop() {
        standIn.close();
    }

    @Test
    public void listsTheIdlePlayersAndInvitesTheOneTapped() {
        standIn = StandIn.start(String.join("\n", "request 74 int", "request 78 byte",
                "on 1 reply 3 int 1001 long 500000 short 3 int 250",
                "on 78 reply 78 byte 2 int 2002 utf bob long 1000 short 4 int 10 utf idle"));
        GlobalConfig.account = null;
        GlobalConfig.sessionToken = "alice";
        ServerManager.getInstance().connect("alice", "secret", "2.2.2");
        StandIn.waitFor(() -> GlobalConfig.account != null);

        WaitingRoomActivity waiting = Robolectric.buildActivity(WaitingRoomActivity.class).setup().get();
        StandIn.waitFor(() -> waiting.adapter != null);
        assertTrue(standIn.requests().contains("request 78: byte 2"));
        TextView name = (TextView) waiting.getListView().getAdapter().getView(0, null, null)
                .findViewById(R.id.waiting_room_username);
        assertEquals("bob", name.getText().toString());
        shadowOf(waiting.getListView()).performItemClick(0);
        StandIn.waitFor(() -> standIn.requests().contains("request 74: int 2002"));
        assertTrue(waiting.isFinishing());
    }
}
