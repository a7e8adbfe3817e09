/*
 * Exercises the Phỏm board against a StandIn script along three paths: a full round of eating,
 * drawing, discarding, showing melds and laying off; the opponent leaving while an eat awaits its
 * answer; and the turn timer running out during a drag. Cards are addressed by wire value. slot
 * finds where a value sits in the activity's hand, x turns that slot into a horizontal position in
 * the card view, and select or touch turn it into taps or drags near the view's bottom edge. Every
 * test starts from SCRIPT and waits for a recorded request or a field before it moves on.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.views.PhomCardsOnBoardView;
import vn.me.iwin.ui.views.PlayerOnBoardView;

/**
 * J28 Phỏm against the stand-in: deal, bob's discard, eating (a non-meld refused), drawing, discarding, showing the
 * melds, laying off, results; bob leaving mid-round; the turn running out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhomBoardActivityTest extends StartPath {
    /**
     * The request lines give each request's field types, which is how a recorded request reads as
     * "request 88: byte 1, byte 2, ints [...], byte 1". The on-lines give the scripted replies to
     * the sit-down request 20 and to the draw request 90.
     */
    private static final String SCRIPT = "request 20 byte byte\nrequest 87 byte byte byte\nrequest 88 byte byte ints byte\n"
            + "request 89 byte byte bytes\nrequest 90 byte byte\nrequest 86 byte byte ints\n"
            // 3-4-5♠ and three 6s (ace-low on the wire), 9♠ 10♠ and A♣ free; bob plays first
            + "on 20 reply 20 byte 1 byte 2 byte 30 byte 8 byte 12 byte 16 byte 20 byte 21 byte 22 byte 32 byte 36 byte 1"
            + " int 1002 int 1002\n"
            + "on 90 reply 63 byte 1 byte 2 byte 44\n";

    @Test
    public void dealEatDrawDiscardShowAndResults() throws Exception {
        standIn = StandIn.start(SCRIPT);
        PhomBoardActivity board = Boards.open(PhomBoardActivity.class, 7, 1001, standIn);
        PhomCardsOnBoardView cards = (PhomCardsOnBoardView) board.findViewById(R.id.xi_dach_board_cards);
        // bob sat down ready before alice joined.
        assertTrue(Boards.readyMark(board).getParent() instanceof PlayerOnBoardView);
        Boards.menu(board, "ready");
        Boards.waitForRequest(standIn, "request 20: byte 1, byte 2");
        StandIn.waitFor(() -> board.isPlaying);
        assertNull(Boards.readyMark(board));

        // bob discards J♠ (40); alice may eat it or draw.
        standIn.push("21 byte 1 byte 2 int 1001 int 1002 byte 40 byte 0");
        StandIn.waitFor(() -> Boards.shown(board, "state1"));
        // Cards 1 and 32 do not make a meld with the discard, so the eat is refused with a toast
        // and nothing is sent.
        select(board, cards, 1, 32);
        Boards.button(board, R.string.cards_eat);
        assertEquals(board.getString(R.string.phom_not_phom), ShadowToast.getTextOfLatestToast());
        // Taps toggle: tapping 1 again drops it and 36 joins 32, so the eat goes out with 32 and
        // 36, padded with -1 to five ints.
        select(board, cards, 1, 36);
        Boards.button(board, R.string.cards_eat);
        Boards.waitForRequest(standIn, "request 88: byte 1, byte 2, ints [32 36 -1 -1 -1], byte 1");

        Boards.button(board, R.string.cards_draw);
        Boards.waitForRequest(standIn, "request 90: byte 1, byte 2");
        // The script answers request 90 with card 44, so the draw has landed once that value has a
        // slot.
        StandIn.waitFor(() -> slot(board, 44) != -1);
        select(board, cards, 32, 36);
        select(board, cards, 1);
        Boards.button(board, R.string.cards_fire);
        // The discard request 87 carries the single card that was fired, 1.
        Boards.waitForRequest(standIn, "request 87: byte 1, byte 2, byte 1");

        // Shown melds go as the cards' wire values; a refused show offers Show melds again.
        Boards.button(board, R.string.cards_show_melds);
        Boards.waitForRequest(standIn, "request 89: byte 1, byte 2, bytes 01080c1014151620242c");
        standIn.push("65 byte 1 byte 2 int 1001 bool false bool false");
        // Waiting on state3 rather than on a request is how the test knows that the refusal has
        // landed.
        StandIn.waitFor(() -> Boards.shown(board, "state3"));
        Boards.button(board, R.string.cards_show_melds);
        standIn.push("65 byte 1 byte 2 int 1001 bool true bool false int 0 int 0 int 0 int 0"
                + " byte 8 byte 12 byte 16 byte -1 byte 20 byte 21 byte 22");
        // A drawn 6 joins the shown three 6s (86).
        standIn.push("63 byte 1 byte 2 byte 23");
        // The client sends the lay-off by itself on seeing the drawn 23: the ints hold the shown
        // three 6s plus 23, padded with -1 to six.
        Boards.waitForRequest(standIn, "request 86: byte 1, byte 2, ints [20 21 22 23 -1 -1]");
        // The server lays the 6 off (67): it leaves the hand as shown, and the later cards close up.
        standIn.push("67 byte 1 byte 2 bool true byte 23");
        StandIn.waitFor(() -> slot(board, 23) == -1);
        assertEquals(1, slot(board, 32));
        assertEquals(4, ((byte[]) BoardGames.field(cards, "hand")).length);
        standIn.push("51 byte 1 byte 2 int 0 int 0 int 0 int 0 int 5 int 12 int -1 int -1"
                + " byte 8 byte 12 byte 16 byte -1 byte 2 byte 3 byte 7");
        // The result message 51 ends the round, after which the eat-or-draw state1 is no longer
        // shown.
        StandIn.waitFor(() -> board.isFinished);
        assertFalse(Boards.shown(board, "state1"));
    }

    /** bob leaves between his discard and the answer to alice's eat: his discard goes, her eat still lands. */
    @Test
    public void bobLeavesWhileAliceEats() throws Exception {
        standIn = StandIn.start(SCRIPT);
        PhomBoardActivity board = Boards.open(PhomBoardActivity.class, 7, 1001, standIn);
        PhomCardsOnBoardView cards = (PhomCardsOnBoardView) board.findViewById(R.id.xi_dach_board_cards);
        readyAndEatBobsDiscard(board, cards);
        Boards.waitForRequest(standIn, "request 88: byte 1, byte 2, ints [32 36 -1 -1 -1], byte 1");
        // bob leaves (14: who, the owner now).
        standIn.push("14 int 1002 int 1001");
        // Message 14 names who left and the new owner; the test waits for the leaver's seat view
        // to be hidden.
        StandIn.waitFor(() -> board.player1View.getVisibility() == View.GONE);
        // The leaver's discard pile, index 1 of the view's fired lists, is emptied when the seat
        // goes.
        assertTrue(((ArrayList[]) BoardGames.field(cards, "fired"))[1].isEmpty());
        // The eat answer 64 still arrives after the leave, and the eaten J♠ (40) must then appear
        // in the hand.
        standIn.push("64 byte 1 byte 2 int 1001 bool true byte 2 byte 0");
        StandIn.waitFor(() -> slot(board, 40) != -1);
    }

    /** alice's turn runs out while a card dragged off her eaten meld awaits the server: her highest free card goes. */
    @Test
    public void turnRunsOutWhileACardIsHeld() {
        // A hand with no melds: 9♠ 10♠ Q♠, A♣ and the cards 6, 11, 13, 18 and 23.
        standIn = StandIn.start(SCRIPT.replace("8 byte 12 byte 16 byte 20 byte 21 byte 22",
                "6 byte 11 byte 13 byte 18 byte 23 byte 44"));
        // Replacing six dealt values in SCRIPT leaves the rest of the deal and the replies as they
        // were, so only the hand changes.
        PhomBoardActivity board = Boards.open(PhomBoardActivity.class, 7, 1001, standIn);
        PhomCardsOnBoardView cards = (PhomCardsOnBoardView) board.findViewById(R.id.xi_dach_board_cards);
        readyAndEatBobsDiscard(board, cards);
        standIn.push("64 byte 1 byte 2 int 1001 bool true byte 2 byte 0");
        StandIn.waitFor(() -> slot(board, 40) != -1);
        // The Q♠ joined the eaten 9-10-J♠; dragged to the front it waits on request 85.
        float y = cards.getHeight() - 2;
        // Drags the Q♠ (44) from its slot to slot 0; the drop leaves it waiting on request 85,
        // which SCRIPT never answers.
        BoardGames.touch(cards, x(board, cards, slot(board, 44)), y, x(board, cards, 0), y);
        // Advancing the looper 30 s lets the turn timer expire while the card is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // On timeout the client discards on its own; the request carries 23, the card the test
        // expects to go.
        Boards.waitForRequest(standIn, "request 87: byte 1, byte 2, byte 23");
    }

    /** alice gets ready, bob discards J♠ (40), and alice asks to eat it with her cards 32 and 36. */
    private void readyAndEatBobsDiscard(PhomBoardActivity board, PhomCardsOnBoardView cards) {
        Boards.menu(board, "ready");
        StandIn.waitFor(() -> board.isPlaying);
        standIn.push("21 byte 1 byte 2 int 1001 int 1002 byte 40 byte 0");
        StandIn.waitFor(() -> Boards.shown(board, "state1"));
        select(board, cards, 32, 36);
        Boards.button(board, R.string.cards_eat);
    }

    /** The hand slot (as shown) of the card with this value on the wire, or -1. */
    private static int slot(PhomBoardActivity board, int value) {
        // Scans the activity's hand in shown order and returns the first slot whose position
        // equals the wire value; a card that has left the hand gives -1.
        for (int i = 0; i < board.hand.length; i++) {
            if (board.hand[i].position == value) return i;
        }
        return -1;
    }

    /** Taps the cards with these wire values in the hand (a second tap drops a selection). */
    private static void select(PhomBoardActivity board, PhomCardsOnBoardView cards, int... values) {
        // Taps each value in turn two pixels above the bottom edge; the order matters because
        // every tap toggles that card.
        for (int value : values) {
            Boards.tap(cards, x(board, cards, slot(board, value)), cards.getHeight() - 2);
        }
    }

    /** The middle of this hand slot in the card view. */
    private static float x(PhomBoardActivity board, PhomCardsOnBoardView cards, int slot) {
        // count is the number of filled slots from the left, stopping at the first empty one
        // (position -1), because the hand is drawn centred over that many slots.
        int count = 0;
        while (count < board.hand.length && board.hand[count].position != -1) count++;
        // The card width is the smaller of a width share (width / 11) and a height share (height /
        // 4 / 1.4), but never below 24. For a 660 x 280 view: 660 / 11 = 60 and 280 / 4 / 1.4 =
        // 50, so the width is 50.
        float width = Math.max(24, Math.min(cards.getWidth() / 11f, cards.getHeight() / 4f / 1.4f));
        // Centres count cards and returns the middle of the slot: with count 10 and width 50 the
        // left margin is (660 - 500) / 2 = 80, so slot 0 is at 105 and slot 1 at 155.
        return (cards.getWidth() - width * count) / 2 + (slot + 0.5f) * width;
    }
}
