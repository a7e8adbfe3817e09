/*
 * Plays one Tiến lên round through the board activity against a StandIn script: ready, the deal,
 * plays that the client refuses with a toast before sending anything, an accepted play, a skip,
 * the pushed result and the instant-win claim on the next deal. The card view's selectCards and
 * getSelectedCards are used both to pick cards for a play and to read what the hand holds, since
 * only codes still in the hand get selected. Menu items are found by tag: "ready", "2" to play,
 * "4" to skip and "continue" for the next round.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.TienLenCardsOnBoardView;

/** J27 Tiến lên against the stand-in: deal, fire, refusals, skip, the server's plays, results. */
@RunWith(RobolectricTestRunner.class)
public class TienLenBoardActivityTest extends StartPath {
    /**
     * The request lines give the field types each recorded request is printed with; only requests
     * 20 and 21 get scripted replies, while 96 and 81 are only recorded.
     */
    private static final String SCRIPT = "request 20 byte byte\nrequest 21 byte byte bytes\nrequest 96 byte byte\n"
            + "request 81 byte byte\n"
            // the deal: 13 cards, unsorted, alice (1001) plays first
            + "on 20 reply 20 byte 1 byte 2 byte 30 raw 33000509140a1e2421282d1b16 int 1001\n"
            // alice's 3♠ is played, bob is next
            + "on 21 reply 21 byte 1 byte 2 int 1002 byte 1 raw 00 int 1001\n";

    @Test
    public void dealFireSkipAndResults() {
        standIn = StandIn.start(SCRIPT);
        TienLenBoardActivity board = Boards.open(TienLenBoardActivity.class, 3, 1001, standIn);
        TienLenCardsOnBoardView cards = (TienLenCardsOnBoardView) board.findViewById(R.id.tien_len_board_cards);

        Boards.menu(board, "ready");
        Boards.waitForRequest(standIn, "request 20: byte 1, byte 2");
        StandIn.waitFor(() -> board.gameActive);
        // Selecting every dealt code reads back the whole hand in display order, which must be
        // strictly ascending even though the deal arrived unsorted.
        cards.selectCards(new byte[] {0x33, 0, 5, 9, 0x14, 0x0a, 0x1e, 0x24, 0x21, 0x28, 0x2d, 0x1b, 0x16});
        ArrayList hand = cards.getSelectedCards();
        assertEquals(13, hand.size());
        for (int i = 1; i < hand.size(); i++) assertTrue((Integer) hand.get(i - 1) < (Integer) hand.get(i));

        // The first play must hold the 3♠.
        cards.selectCards(new byte[] {5});
        Boards.menu(board, "2");
        assertEquals(board.getString(R.string.tien_len_msg_you_must_fire_3bich), ShadowToast.getTextOfLatestToast());
        // 3♠ and a 4 form no combination.
        cards.selectCards(new byte[] {0, 5});
        Boards.menu(board, "2");
        assertEquals(board.getString(R.string.tien_len_msg_no_combination), ShadowToast.getTextOfLatestToast());
        cards.selectCards(new byte[] {0});
        Boards.menu(board, "2");
        Boards.waitForRequest(standIn, "request 21: byte 1, byte 2, bytes 00");
        StandIn.waitFor(() -> board.currentTurnId == 1002);
        // The played 3♠ has left the hand.
        cards.selectCards(new byte[] {0});
        assertFalse(cards.hasSelection());

        // bob plays the pair of 7s; a 4 does not beat it.
        standIn.push("21 byte 1 byte 2 int 1001 byte 2 raw 1011 int 1002");
        StandIn.waitFor(() -> board.currentTurnId == 1001);
        cards.selectCards(new byte[] {5});
        Boards.menu(board, "2");
        assertEquals(board.getString(R.string.tien_len_msg_not_same_or_smaller), ShadowToast.getTextOfLatestToast());
        // Refused plays send nothing: only the accepted 3♠ play went out as request 21.
        assertEquals(1, standIn.requests().stream().filter(r -> r.startsWith("request 21")).count());

        // Skip asks for confirmation, and request 96 goes out only after OK.
        Boards.menu(board, "4");
        Boards.ok();
        Boards.waitForRequest(standIn, "request 96: byte 1, byte 2");

        // bob goes out first (place 0, +100 $), the round ends.
        standIn.push("51 byte 1 byte 2 int 1002 byte 0 int 100 int 1");
        standIn.push("50 byte 1 byte 2");
        StandIn.waitFor(() -> board.roundEnded);
        assertTrue(Boards.shown(board, "continue"));
        assertFalse(Boards.shown(board, "2"));

        // bob's place is shown until the next round.
        assertTrue(Boards.find(board.player2View, null, board.getString(R.string.cards_place, 1)) != null);
        // The next deal holds four 2s: the instant win is claimed at once.
        Boards.menu(board, "continue");
        // Continue clears the places at once, before the next deal arrives.
        assertTrue(Boards.find(board.player2View, null, board.getString(R.string.cards_place, 1)) == null);
        // A deal with an instant win makes the client send request 81 without any tap.
        standIn.push("20 byte 1 byte 2 byte 30 raw 30313233000509140a1e21282d int 1002");
        Boards.waitForRequest(standIn, "request 81: byte 1, byte 2");
    }
}
