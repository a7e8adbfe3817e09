/*
 * Checks the Tiến lên rules in CardRules on card codes: telling a combination's type, whether one
 * play beats another, instant wins on a 13-card hand, suggesting a beating play and removing
 * played cards. Plays are passed as byte arrays built by b and hands as lists of Orientation built
 * by hand, so a test writes cards as plain codes.
 */
package vn.me.iwin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import vn.me.iwin.model.Orientation;

/** Tiến lên rules on the card code rank * 4 + suit (rank 0 = 3, 11 = ace, 12 = 2). */
public class CardRulesTest {

	/**
	 * Casts each int code to a byte, so a code array reads as written.
	 */
	private static byte[] b(int... codes) {
		byte[] cards = new byte[codes.length];
		for (int i = 0; i < codes.length; i++) cards[i] = (byte) codes[i];
		return cards;
	}

	private static ArrayList<Orientation> hand(int... codes) {
		ArrayList<Orientation> hand = new ArrayList<>();
		// Each hand card wraps its code in an Orientation.
		for (int code : codes) hand.add(new Orientation((byte) code));
		return hand;
	}

	@Test
	public void combinations() {
		// An empty play has no type and gives -1.
		assertEquals(-1, CardRules.getCombinationType(b()));
		assertEquals(CardRules.SINGLE, CardRules.getCombinationType(b(51)));
		assertEquals(CardRules.PAIR, CardRules.getCombinationType(b(5, 4)));
		assertEquals(CardRules.TRIPLE, CardRules.getCombinationType(b(4, 5, 7)));
		assertEquals(CardRules.FOUR, CardRules.getCombinationType(b(0, 1, 2, 3)));
		// 8, 0 and 5 have ranks 2, 0 and 1, which make a 3-4-5 straight given out of order.
		assertEquals(CardRules.STRAIGHT, CardRules.getCombinationType(b(8, 0, 5)));
		// 40, 44 and 48 have ranks 10, 11 and 12, so the run would end with a 2.
		assertEquals(-1, CardRules.getCombinationType(b(40, 44, 48)));  // no 2 in a straight
		assertEquals(-1, CardRules.getCombinationType(b(0, 8, 12)));    // a gap
		assertEquals(CardRules.THREE_PAIRS, CardRules.getCombinationType(b(0, 1, 4, 5, 8, 9)));
		assertEquals(CardRules.FOUR_PAIRS, CardRules.getCombinationType(b(0, 1, 4, 5, 8, 9, 12, 13)));
		// Pairs of ranks 0, 1 and 3 skip rank 2, so they are not three consecutive pairs.
		assertEquals(-1, CardRules.getCombinationType(b(0, 1, 4, 5, 12, 13)));
		assertEquals("Sảnh", CardRules.COMBINATION_NAMES[CardRules.STRAIGHT]);
	}

	@Test
	public void beatingByTopCardAndChops() {
		// Both cards have rank 1: code 7 (suit 3) beats 6 (suit 2), while 5 (suit 1) does not.
		assertTrue(CardRules.canBeat(b(7), CardRules.SINGLE, b(6), CardRules.SINGLE));
		assertFalse(CardRules.canBeat(b(5), CardRules.SINGLE, b(6), CardRules.SINGLE));
		assertFalse(CardRules.canBeat(b(4, 5, 8), CardRules.STRAIGHT, b(0, 4, 8, 12), CardRules.STRAIGHT));
		// A four of rank 0 beats a single 2 (51) but not a single ace (47, rank 11).
		assertTrue(CardRules.canBeat(b(0, 1, 2, 3), CardRules.FOUR, b(51), CardRules.SINGLE));
		assertFalse(CardRules.canBeat(b(0, 1, 2, 3), CardRules.FOUR, b(47), CardRules.SINGLE));
		// Three consecutive pairs beat a single 2 but not a pair of 2s; four pairs beat both a
		// pair of 2s and a four.
		assertTrue(CardRules.canBeat(b(0, 1, 4, 5, 8, 9), CardRules.THREE_PAIRS, b(48), CardRules.SINGLE));
		assertFalse(CardRules.canBeat(b(0, 1, 4, 5, 8, 9), CardRules.THREE_PAIRS, b(48, 49), CardRules.PAIR));
		assertTrue(CardRules.canBeat(b(0, 1, 4, 5, 8, 9, 12, 13), CardRules.FOUR_PAIRS, b(48, 49), CardRules.PAIR));
		assertTrue(CardRules.canBeat(b(0, 1, 4, 5, 8, 9, 12, 13), CardRules.FOUR_PAIRS, b(4, 5, 6, 7), CardRules.FOUR));
		// A play whose type is -1 beats nothing.
		assertFalse(CardRules.canBeat(b(0, 9), (byte) -1, b(6), CardRules.SINGLE));
	}

	@Test
	public void instantWins() {
		// Hands that win at once: four 2s, a run from rank 0 to rank 11, six pairs, and five
		// consecutive pairs of ranks 1 to 5.
		assertTrue(CardRules.hasInstantWin(hand(48, 49, 50, 51, 0, 4, 8, 13, 17, 21, 25, 29, 33), false));
		assertTrue(CardRules.hasInstantWin(hand(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 51), false));
		assertTrue(CardRules.hasInstantWin(hand(0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 40, 41, 51), false));
		assertTrue(CardRules.hasInstantWin(hand(4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 30, 37, 51), false));
		ArrayList<Orientation> fourThrees = hand(0, 1, 2, 3, 8, 13, 18, 23, 28, 33, 38, 43, 51);
		// A four of rank 0 counts only when the second argument is true.
		assertTrue(CardRules.hasInstantWin(fourThrees, true));
		assertFalse(CardRules.hasInstantWin(fourThrees, false));
	}

	@Test
	public void suggestionsAndRemoval() {
		ArrayList<Orientation> cards = hand(9, 4, 5, 20, 49, 22);
		// Against a single 8 (rank 2), the lowest beating single is 9, the same rank with a higher
		// suit.
		assertArrayEquals(b(6 + 3), CardRules.findBeatingCards(b(8), cards));
		// Against a pair of rank 1, the answer is the pair 20 and 22 of rank 5.
		assertArrayEquals(b(20, 22), CardRules.findBeatingCards(b(6, 7), cards));
		// With nothing to beat, the lowest card, 4, is suggested.
		assertArrayEquals(b(4), CardRules.findBeatingCards(null, cards));
		// Nothing in the hand beats a pair of 2s, which gives null rather than an empty array.
		assertNull(CardRules.findBeatingCards(b(50, 51), cards));
		// suggestCards offers the pair 4 and 5, the lowest rank in the hand.
		assertArrayEquals(b(4, 5), CardRules.suggestCards(cards));
		CardRules.removeCards(cards, b(4, 49));
		// Both codes were in the hand, so six cards become four.
		assertEquals(4, cards.size());
	}
}
