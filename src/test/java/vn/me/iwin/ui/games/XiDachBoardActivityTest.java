/*
 * Runs a Xì dách round with the player as dealer against a StandIn script: a pushed bet, the deal,
 * two draws and Stand, checking one player and then everyone, and the pushed results. Each
 * player's cards are read back per seat from the card view with getSeatCards, where seat 0 is the
 * player and seat 1 the opponent. Menu items are found by tag: "2" to draw, "4" to stand and
 * "8192" to check. Each is pressed only after the state that enables it has arrived.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.XiDachCardsOnBoardView;

/** J29 Xì dách against the stand-in, alice deals: a bet, two cards, two draws and Stand, the dealer's checks, results. */
@RunWith(RobolectricTestRunner.class)
public class XiDachBoardActivityTest extends StartPath {
    /**
     * Only the first draw is answered by the script; the second draw's card is pushed by hand, so
     * the same request line has to be counted twice.
     */
    private static final String SCRIPT = "request 20 byte byte\nrequest 83 byte byte byte\nrequest 84 byte byte int\n"
            + "on 20 reply 20 byte 1 byte 2 int 1001 byte 30 byte 0 byte 17\n"
            + "on 83 reply 21 byte 1 byte 2 byte 2 int 1001 byte 3 byte 0 byte 17 byte 22\n";

    @Test
    public void betDealDrawCheckAndResults() {
        standIn = StandIn.start(SCRIPT);
        XiDachBoardActivity board = Boards.open(XiDachBoardActivity.class, 2, 1001, standIn);
        XiDachCardsOnBoardView cards = (XiDachCardsOnBoardView) board.findViewById(R.id.xi_dach_board_cards);
        // bob sat down ready before alice joined.
        assertTrue(Boards.readyMark(board).getParent() instanceof PlayerOnBoardView);

        standIn.push("24 byte 1 byte 2 int 1002 int 200");
        // The bet shows as text inside the board layout once message 24 lands.
        StandIn.waitFor(() -> Boards.find(board.findViewById(R.id.xi_dach_board), null, "Cược 200$") != null);
        Boards.menu(board, "ready");
        Boards.waitForRequest(standIn, "request 20: byte 1, byte 2");
        StandIn.waitFor(() -> board.isGameStarted);
        assertNull(Boards.readyMark(board));
        assertArrayEquals(new byte[] {44, 9}, cards.getSeatCards(0));

        Boards.menu(board, "2");
        Boards.waitForRequest(standIn, "request 83: byte 1, byte 2, byte 0");
        // The scripted reply to request 83 adds a third card, 14, to seat 0.
        StandIn.waitFor(() -> cards.getSeatCards(0).length == 3);
        assertArrayEquals(new byte[] {44, 9, 14}, cards.getSeatCards(0));
        // A second draw and its card, then Stand.
        assertTrue(board.findViewById(R.id.menubar).findViewWithTag("2").isEnabled());
        Boards.menu(board, "2");
        // waitForRequest would match the first identical draw request at once, so the test counts
        // matching requests until there are two.
        StandIn.waitFor(() -> standIn.requests().stream().filter(r -> r.equals("request 83: byte 1, byte 2, byte 0")).count() == 2);
        standIn.push("21 byte 1 byte 2 byte 2 int 1001 byte 4 byte 0 byte 17 byte 22 byte 5");
        StandIn.waitFor(() -> cards.getSeatCards(0).length == 4);
        Boards.menu(board, "4");
        Boards.waitForRequest(standIn, "request 83: byte 1, byte 2, byte 1");

        // The dealer's turn: check bob, then everybody.
        standIn.push("21 byte 1 byte 2 byte 1 int 1001 byte 30");
        // The dealer's check item is enabled only after the pushed message 21 hands the turn to
        // the dealer.
        StandIn.waitFor(() -> board.findViewById(R.id.menubar).findViewWithTag("8192").isEnabled());
        Boards.menu(board, "8192");
        Boards.popupRow("bob");
        // Choosing a player's row checks that player by id; the row for everyone sends -1.
        Boards.waitForRequest(standIn, "request 84: byte 1, byte 2, int 1002");
        Boards.menu(board, "8192");
        Boards.popupRow(board.getString(R.string.common_xet_het));
        Boards.waitForRequest(standIn, "request 84: byte 1, byte 2, int -1");

        standIn.push("50 byte 1 byte 2 byte 2 int 1001 byte 3 byte 0 byte 17 byte 22 int 1002 byte 2 byte 4 byte 5");
        StandIn.waitFor(() -> board.isGameEnded);
        assertTrue(Boards.shown(board, "continue"));
        // The results reveal the opponent's cards on seat 1.
        assertArrayEquals(new byte[] {48, 49}, cards.getSeatCards(1));
    }
}
