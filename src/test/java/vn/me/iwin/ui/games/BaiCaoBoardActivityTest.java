/*
 * Plays one Bài cào round against StandIn, with bob (1002) as table owner. A bet over alice's 5000
 * balance is refused with a toast; a bet of 200 and Ready are then sent. Pushed messages deal
 * three cards, reveal bob's and end the round. The script pre-answers request 11 and echoes Ready
 * for 1001, which is what makes the ready mark appear.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.BaiCaoCardsOnBoardView;

/** J30 Bài cào against the stand-in: bet, ready, three cards, turning one over, showing all, the others', results. */
@RunWith(RobolectricTestRunner.class)
public class BaiCaoBoardActivityTest extends StartPath {
    /**
     * The request lines list the field types the log later shows for each id; for example, request
     * 11 is logged as byte, byte, int.
     */
    private static final String SCRIPT = "request 11 byte byte int\nrequest 16 byte byte bool\nrequest 82 byte byte bytes\n"
            + "on 11 reply 24 byte 1 byte 2 int 1001 int 200\non 16 reply 16 int 1001 bool true\n";

    @Test
    public void betDealTurnOverAndResults() {
        standIn = StandIn.start(SCRIPT);
        BaiCaoBoardActivity board = Boards.open(BaiCaoBoardActivity.class, 11, 1002, standIn);
        BaiCaoCardsOnBoardView cards = (BaiCaoCardsOnBoardView) board.findViewById(R.id.bai_cao_board_cards);

        Boards.button(board, R.string.cards_bet);
        board.moneyInput.setText("9999");
        Boards.ok();
        // The refused bet sends nothing, and its toast quotes 5000, alice's balance from
        // Boards.open.
        assertEquals(board.getString(R.string.tien_len_setting_money_invalid, 5000L), ShadowToast.getTextOfLatestToast());
        Boards.button(board, R.string.cards_bet);
        board.moneyInput.setText("200");
        Boards.ok();
        Boards.waitForRequest(standIn, "request 11: byte 1, byte 2, int 200");
        Boards.menu(board, "ready");
        Boards.waitForRequest(standIn, "request 16: byte 1, byte 2, bool true");
        StandIn.waitFor(() -> Boards.readyMark(board) != null);

        // A♠, 5♣ and 10♦ (ace-low on the wire) are dealt; tapping the middle one turns it over.
        standIn.push("20 byte 1 byte 2 byte 20 byte 0 byte 17 byte 38");
        StandIn.waitFor(() -> board.inRound);
        // Dealing clears the ready mark that the echoed request 16 put on the seat.
        assertNull(Boards.readyMark(board));
        assertArrayEquals(new byte[] {44, 9, 30}, cards.getSeatCards(0));
        // Recomputes the card width the tap depends on, then taps the middle of the bottom seat
        // one card height (width × 1.4) above the bottom edge. For example, an 800 × 1120 view
        // gives min(100, 200) = 100, so the tap lands at (400, 980). If the view sizes its cards
        // differently, the tap misses.
        float width = Math.max(24, Math.min(cards.getWidth() / 8f, cards.getHeight() / 4f / 1.4f));
        Boards.tap(cards, cards.getWidth() / 2f, cards.getHeight() - width * 1.4f);
        // Only the tapped middle card is sent face up; the other two go as ff.
        Boards.waitForRequest(standIn, "request 82: byte 1, byte 2, bytes ff09ff");
        assertTrue(Boards.shown(board, "4"));
        Boards.menu(board, "4");
        // 2c, 09 and 1e are 44, 9 and 30, the same values that getSeatCards(0) holds.
        Boards.waitForRequest(standIn, "request 82: byte 1, byte 2, bytes 2c091e");

        standIn.push("21 byte 1 byte 2 int 1002 byte 4 byte 5 byte 6");
        // The seat may still be empty or hidden (-1) when the push arrives, so the wait checks
        // both.
        StandIn.waitFor(() -> cards.getSeatCards(1) != null && cards.getSeatCards(1)[0] != -1);
        assertArrayEquals(new byte[] {48, 49, 50}, cards.getSeatCards(1));

        standIn.push("50 byte 1 byte 2 byte 2 int 1001 byte 0 byte 17 byte 38 int 1002 byte 4 byte 5 byte 6");
        StandIn.waitFor(() -> board.roundEnded);
        assertTrue(Boards.shown(board, "continue"));
    }
}
