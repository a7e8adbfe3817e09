package vn.me.iwin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vn.me.iwin.model.Orientation;

/** Phỏm's meld checks: a run (same suit, consecutive ranks) or a set (one rank), -1 = empty. */
public class ListUtilsTest {

	@Test
	public void runsAndSets() {
		assertTrue(ListUtils.isSequence(new int[] { 13, -1, 5, 9 }));
		assertFalse(ListUtils.isSequence(new int[] { 5, 9 }));
		assertFalse(ListUtils.isSequence(new int[] { 5, 9, 14 }));
		assertFalse(ListUtils.isSequence(new int[] { 5, 9, 17 }));
		assertTrue(ListUtils.isSameRank(new int[] { 8, 11, -1, 9 }));
		assertFalse(ListUtils.isSameRank(new int[] { 8, 11, 12 }));
		assertFalse(ListUtils.isSameRank(new int[] { 8, 11, -1 }));
	}

	@Test
	public void emptySlotsGoLast() {
		int[] cards = { -1, 12, -1, 3 };
		assertArrayEquals(new int[] { 3, 12, -1, -1 }, ListUtils.sort(cards));
		assertEquals(2, ListUtils.firstEmptyIndex(cards));
		Orientation[] hand = { new Orientation((byte) -1), new Orientation((byte) 30), new Orientation((byte) 2) };
		ListUtils.sortCards(hand);
		assertEquals(2, hand[0].position);
		assertEquals(2, ListUtils.firstEmptySlot(hand));
	}
}
