/*
 * Checks the achievement, event and top-list screens against scripted replies. Each test logs in
 * with a script of request declarations and canned replies, opens the screen, and waits until a
 * reply has filled an adapter or view before asserting. eventText is shared by the two event tests
 * and differs only in the second reply to 72.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;

/** Issue 9: achievements, events and top lists (J24–J26) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends StartPath {
    @Test
    public void achievementsShowAGamesFigures() {
        login("request 40 byte byte\non 40 reply 40 byte 3 byte 3 int 1200 int 10 int 4 int 1 int 50");
        AchievementActivity screen = open(AchievementActivity.class, null);
        // Item id 3 is what appears twice in the request 40 asserted below.
        screen.achievementList.performItemClick(null, 0, 3);
        // Waits for the reply's second figure, the int 10, which shows in child (0, 1) after the
        // label.
        StandIn.waitFor(() -> screen.achievementAdapter.getChild(0, 1).toString().endsWith(" 10"));
        assertTrue(requested("request 40: byte 3, byte 3"));
        assertEquals("Score: 1200", screen.achievementAdapter.getChild(0, 0));
        // The second group shows only its label, with no figure attached.
        assertEquals("Score:", screen.achievementAdapter.getChild(1, 0));
    }

    private String eventText(String reply) {
        // The first 72 reply (byte 7) sets eventAvailable so the click opens EventActivity. The
        // second reply answers that screen's request 72, byte 6, and its text fills event_detail.
        login("request 72 byte\non 72 reply 72 byte 7 utf 1\non 72 reply 72 " + reply);
        StandIn.waitFor(() -> dashBoard.eventAvailable);
        dashBoard.onEventClicked(null);
        EventActivity screen = next(dashBoard, EventActivity.class);
        TextView detail = (TextView) screen.findViewById(R.id.event_detail);
        StandIn.waitFor(() -> requested("request 72: byte 6") && detail.getText().length() > 0);
        return detail.getText().toString();
    }

    @Test
    public void eventsShowTheirText() {
        assertEquals("Double win today", eventText("byte 6 utf \"Double win today\""));
    }

    @Test
    public void noEventsShowsTheNotice() {
        // A reply starting with byte -1 carries no event text, so the screen shows the "No events"
        // notice instead.
        assertEquals("No events", eventText("byte -1 byte 6"));
    }

    @Test
    public void topListsListTwoRankingsAndOpenOne() {
        // Reply 78 lists two rankings, named Richest and "Tien len". Picking position 1 with id 3
        // sends request 30, byte 3, and the players screen takes its title from that row.
        login("request 78 byte\non 78 reply 78 byte 1 byte 0 utf Richest byte 3 utf \"Tien len\"\n"
                + "request 30 byte\non 30 reply 30 byte 3 byte 0 int 9 utf bob long 900 short 4 int 100 utf hi");
        dashBoard.onTopRatesClicked(null);
        TopRatesMainActivity lists = next(dashBoard, TopRatesMainActivity.class);
        StandIn.waitFor(() -> lists.rateAdapter != null);
        assertEquals(2, lists.getListView().getCount());

        lists.getListView().performItemClick(null, 1, 3);
        TopRateActivity players = next(lists, TopRateActivity.class);
        StandIn.waitFor(() -> players.adapter != null);
        assertTrue(requested("request 30: byte 3"));
        assertEquals("Tien len", players.getTitle().toString());
        assertEquals("bob", ((vn.me.iwin.model.PlayerState) players.adapter.getItem(0)).name);
    }
}
