/*
 * Asserts ListUtils' meld checks on fixed arrays: isSequence and isSameRank each accept one
 * four-element array holding a -1 slot and reject every other array, all of two or three elements.
 */
package vn.me.iwin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
}
