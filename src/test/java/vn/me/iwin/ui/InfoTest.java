package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;

/** Issue 9: achievements, events and top lists (J24–J26) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private StandIn standIn;

    @After
    public void stop() {
        standIn.close();
    }

    @Test
    public void achievementsShowAGamesFigures() {
        standIn = ShopTest.login("request 40 byte byte\non 40 reply 40 byte 3 byte 3 int 1200 int 10 int 4 int 1 int 50");
        AchievementActivity screen = Robolectric.setupActivity(AchievementActivity.class);
        screen.achievementList.performItemClick(null, 0, 3);
        StandIn.waitFor(() -> screen.achievementAdapter.getChild(0, 1).toString().endsWith(" 10"));
        assertEquals("request 40: byte 3, byte 3", standIn.requests().get(1));
        assertEquals("Score: 1200", screen.achievementAdapter.getChild(0, 0));
        assertEquals("Score:", screen.achievementAdapter.getChild(1, 0));
    }

    private String eventText(String reply) {
        standIn = ShopTest.login("request 72 byte\non 72 reply 72 " + reply);
        EventActivity screen = Robolectric.setupActivity(EventActivity.class);
        TextView detail = (TextView) screen.findViewById(R.id.event_detail);
        StandIn.waitFor(() -> detail.getText().length() > 0);
        assertEquals("request 72: byte 6", standIn.requests().get(1));
        return detail.getText().toString();
    }

    @Test
    public void eventsShowTheirText() {
        assertEquals("Double win today", eventText("byte 6 utf \"Double win today\""));
    }

    @Test
    public void noEventsShowsTheNotice() {
        assertEquals("No events", eventText("byte -1 byte 6"));
    }

    @Test
    public void topListsListTwoRankingsAndOpenOne() {
        standIn = ShopTest.login("request 78 byte\non 78 reply 78 byte 1 byte 0 utf Richest byte 3 utf \"Tien len\"\n"
                + "request 30 byte\non 30 reply 30 byte 3 byte 0 int 9 utf bob long 900 short 4 int 100 utf hi");
        TopRatesMainActivity lists = Robolectric.setupActivity(TopRatesMainActivity.class);
        StandIn.waitFor(() -> lists.rateAdapter != null);
        assertEquals(2, lists.getListView().getCount());

        lists.getListView().performItemClick(null, 1, 3);
        Intent next = shadowOf(lists).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("extra_id", 0));
        TopRateActivity players = Robolectric.buildActivity(TopRateActivity.class, next).setup().get();
        StandIn.waitFor(() -> players.adapter != null);
        assertEquals("request 30: byte 3", standIn.requests().get(2));
        assertEquals("Tien len", players.getTitle().toString());
        assertEquals("bob", ((vn.me.iwin.model.PlayerState) players.adapter.getItem(0)).name);
    }
}
