/*
 * Drives the waiting room through StartPath against a scripted StandIn server. The script answers
 * request 78 with a player list, and the test reads the rows the adapter builds from it. It then
 * pushes an unprompted 78 that must replace those rows, and taps a row to send request 74. A
 * second case scripts an empty 78 reply and checks that the activity reports it and dismisses its
 * progress dialog.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;

/** Issue 6, J11: the waiting room lists the idle players (78/2), a later list replaces them, and a tap invites one (74). */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomActivityTest extends StartPath {
    @Test
    public void listsTheIdlePlayersAndInvitesTheOneTapped() {
        connect(String.join("\n", "request 74 int", "request 78 byte",
                "on 78 reply 78 byte 2 int 2002 utf bob long 1000 short 4 int 10 utf idle"));
        WaitingRoomActivity waiting = open(WaitingRoomActivity.class, null);
        // Waiting for the adapter keeps the row checks from running before the reply is handled.
        StandIn.waitFor(() -> waiting.adapter != null);
        assertTrue(standIn.requests().contains("request 78: byte 2"));
        TextView name = (TextView) waiting.getListView().getAdapter().getView(0, null, null)
                .findViewById(R.id.waiting_room_username);
        assertEquals("bob", name.getText().toString());
        // A later list replaces the rows.
        standIn.push("78 byte 2 int 2003 utf carol long 1000 short 4 int 10 utf idle"
                + " int 2004 utf dave long 1000 short 4 int 10 utf idle");
        ListView list = waiting.getListView();
        // Two children rather than three shows that the pushed list replaced bob's row instead of
        // being appended to it.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("carol", ((TextView) list.getChildAt(0).findViewById(R.id.waiting_room_username)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Row 0 is carol, so the invite carries her id 2003.
        StandIn.waitFor(() -> standIn.requests().contains("request 74: int 2003"));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void anEmptyWaitingRoomSaysSoAndClosesTheSpinner() {
        // A reply made of only the leading byte 2 carries no player records.
        connect("request 78 byte\non 78 reply 78 byte 2");
        WaitingRoomActivity waiting = open(WaitingRoomActivity.class, null);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(waiting.getString(R.string.tien_len_no_waiting_room_data), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.progressDialog.isShowing());
    }
}
