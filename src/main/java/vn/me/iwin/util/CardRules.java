/*
 * Classifies Tiến lên selections and searches a hand for plays, all on codes where code / 4 is the
 * rank. getCombinationType names a selection and canBeat compares it with the play on the table.
 * findBeatingCards walks the sorted hand through find, which builds runs rank by rank and keeps
 * the first one canBeat accepts. Hands are lists of Orientation whose position holds the code, and
 * nothing is kept between calls.
 */
package vn.me.iwin.util;

import java.util.ArrayList;
import java.util.Arrays;

import vn.me.iwin.model.Orientation;

/**
 * Tiến lên's combinations on the card code 0..51: rank = code / 4 (0 is the 3, 11 the ace, 12 the
 * 2), suit = code % 4 (spades, clubs, diamonds, hearts); a higher code is a stronger card. The
 * server judges every play; these checks only gate the buttons.
 */
public final class CardRules {
	public static final byte SINGLE = 0, PAIR = 1, TRIPLE = 2, STRAIGHT = 3, FOUR = 4, THREE_PAIRS = 5,
			FOUR_PAIRS = 6;
	public static final String[] COMBINATION_NAMES = { "Rác", "Đôi", "Sám cô", "Sảnh", "Tứ quý", "Ba đôi thông",
			"Bốn đôi thông" };
	/**
	 * Rank of the 2, the top rank; 2s never join straights or runs of pairs.
	 */
	private static final int TWO = 12;

	public static void sort(byte[] cards) {
		Arrays.sort(cards);
	}

	/** The combination type, or -1 when the cards form none. */
	public static byte getCombinationType(byte[] cards) {
		if (cards == null || cards.length == 0) return -1;
		byte[] c = cards.clone();
		Arrays.sort(c);
		int n = c.length;
		// The lowest and highest sorted cards share a rank only when every card does; {20, 22} are
		// both rank 5, a PAIR.
		if (c[0] / 4 == c[n - 1] / 4) {
			return n == 1 ? SINGLE : n == 2 ? PAIR : n == 3 ? TRIPLE : n == 4 ? FOUR : -1;
		}
		// From here on the ranks differ, so a 2 on top rules out both straights and pair runs.
		if (c[n - 1] / 4 == TWO) return -1;
		boolean straight = n >= 3;
		// Each card must be exactly one rank above the one before, so {0, 5, 9} (ranks 0, 1, 2) is
		// a STRAIGHT.
		for (int i = 1; i < n && straight; i++) straight = c[i] / 4 == c[i - 1] / 4 + 1;
		if (straight) return STRAIGHT;
		// Pair runs: {0, 1, 4, 5, 8, 9} pairs ranks 0, 1 and 2, each pair one rank above the last,
		// giving THREE_PAIRS.
		if (n % 2 != 0 || n < 6 || n > 8) return -1;
		for (int i = 0; i < n; i += 2) {
			if (c[i] / 4 != c[i + 1] / 4 || (i > 0 && c[i] / 4 != c[i - 2] / 4 + 1)) return -1;
		}
		return n == 6 ? THREE_PAIRS : FOUR_PAIRS;
	}

	private static int highest(byte[] cards) {
		int max = -1;
		for (byte card : cards) max = Math.max(max, card);
		return max;
	}

	/**
	 * The same type and count with a higher top card; or a chop: four of a kind or three
	 * consecutive pairs on a single 2, four of a kind or four consecutive pairs on a pair of 2s,
	 * four consecutive pairs on three consecutive pairs or on four of a kind, four of a kind on
	 * three consecutive pairs.
	 */
	public static boolean canBeat(byte[] cards, byte type, byte[] prev, byte prevType) {
		if (type == -1) return false;
		if (prev == null || prev.length == 0) return true;
		// Same type and length compare top codes, so suits settle ties: pair {8, 9} loses to {10,
		// 11}. Straights of different lengths fall through to the switch and lose.
		if (type == prevType && cards.length == prev.length) return highest(cards) > highest(prev);
		boolean twos = highest(prev) / 4 == TWO;
		switch (prevType) {
		case SINGLE:
			return twos && (type == FOUR || type == THREE_PAIRS || type == FOUR_PAIRS);
		case PAIR:
			return twos && (type == FOUR || type == FOUR_PAIRS);
		case THREE_PAIRS:
			return type == FOUR || type == FOUR_PAIRS;
		case FOUR:
			return type == FOUR_PAIRS;
		default:
			return false;
		}
	}

	/** Removes the hand's cards whose code is in ids. */
	public static void removeCards(ArrayList<Orientation> hand, byte[] ids) {
		// Walks backward so that removing index i leaves the unvisited lower indices in place;
		// every hand card matching any id is removed.
		for (int i = hand.size() - 1; i >= 0; i--) {
			for (byte id : ids) {
				if (hand.get(i).position == id) {
					hand.remove(i);
					break;
				}
			}
		}
	}

	private static int[] rankCounts(ArrayList<Orientation> hand) {
		int[] counts = new int[13];
		for (Orientation card : hand) counts[card.position / 4]++;
		return counts;
	}

	/**
	 * An outright win on the dealt hand: four 2s, the dragon straight 3 to ace, six pairs, five
	 * consecutive pairs, and in the first game four 3s.
	 */
	public static boolean hasInstantWin(ArrayList<Orientation> hand, boolean firstGame) {
		int[] counts = rankCounts(hand);
		if (counts[TWO] == 4 || (firstGame && counts[0] == 4)) return true;
		int ranks = 0, pairs = 0, run = 0, longestRun = 0;
		for (int rank = 0; rank < 13; rank++) {
			if (counts[rank] > 0 && rank < TWO) ranks++;
			pairs += counts[rank] / 2;
			// run counts consecutive ranks below the 2 that hold at least two cards; pairs on
			// ranks 0 to 4 reach 5.
			run = counts[rank] >= 2 && rank < TWO ? run + 1 : 0;
			longestRun = Math.max(longestRun, run);
		}
		return ranks == 12 || pairs >= 6 || longestRun >= 5;
	}

	private static byte[] codes(ArrayList<Orientation> hand) {
		byte[] c = new byte[hand.size()];
		for (int i = 0; i < c.length; i++) c[i] = hand.get(i).position;
		Arrays.sort(c);
		return c;
	}

	/**
	 * The smallest combination in the hand that beats prev (the lowest card when prev is empty), or
	 * null.
	 */
	public static byte[] findBeatingCards(byte[] prev, ArrayList<Orientation> hand) {
		byte[] c = codes(hand);
		if (c.length == 0) return null;
		if (prev == null || prev.length == 0) return new byte[] { c[0] };
		byte prevType = getCombinationType(prev);
		int n = prev.length;
		byte[] found = null;
		// First the same shape as prev: a straight of n cards is n ranks of one card, a pair run
		// is n / 2 ranks of two.
		switch (prevType) {
		case SINGLE: found = find(c, 1, 1, prev, prevType); break;
		case PAIR: found = find(c, 2, 1, prev, prevType); break;
		case TRIPLE: found = find(c, 3, 1, prev, prevType); break;
		case FOUR: found = find(c, 4, 1, prev, prevType); break;
		case STRAIGHT: found = find(c, 1, n, prev, prevType); break;
		case THREE_PAIRS: case FOUR_PAIRS: found = find(c, 2, n / 2, prev, prevType); break;
		default: return null;
		}
		// If that finds nothing, the chops are tried in order; canBeat inside find rejects those
		// that don't apply to prev.
		if (found == null) found = find(c, 4, 1, prev, prevType);
		if (found == null) found = find(c, 2, 3, prev, prevType);
		if (found == null) found = find(c, 2, 4, prev, prevType);
		return found;
	}

	/**
	 * The lowest run of `length` ranks with `size` cards each that beats prev: the lower ranks give
	 * their lowest cards, the top rank its lowest or highest ones.
	 */
	private static byte[] find(byte[] c, int size, int length, byte[] prev, byte prevType) {
		// Start ranks go upward so the weakest play that beats prev comes first; canBeat, not this
		// loop, filters out candidates that are too low.
		for (int start = 0; start + length <= 13; start++) {
			if (length > 1 && start + length - 1 >= TWO) break;
			byte[] pick = new byte[size * length];
			int k = 0;
			boolean enough = true;
			// Each rank below the top gives its first size cards, the lowest of that rank; a rank
			// with fewer cards drops this start.
			for (int rank = start; rank < start + length - 1 && enough; rank++) {
				int taken = 0;
				for (int i = 0; i < c.length && taken < size; i++) {
					if (c[i] / 4 == rank) { pick[k++] = c[i]; taken++; }
				}
				enough = taken == size;
			}
			if (!enough) continue;
			int top = start + length - 1;
			int from = 0, to = -1;
			for (int i = 0; i < c.length; i++) {
				if (c[i] / 4 == top) { if (to == -1) from = i; to = i; }
			}
			if (to == -1 || to - from + 1 < size) continue;
			// Slides a window of size cards over the top rank's cards, lowest first. With prev
			// {21} and hand {20, 22}: starts 0 to 4 find nothing, at rank 5 {20} loses and {22} is
			// returned.
			for (int first = from; first + size - 1 <= to; first++) {
				System.arraycopy(c, first, pick, k, size);
				if (canBeat(pick, getCombinationType(pick), prev, prevType)) return pick.clone();
			}
		}
		return null;
	}

	/** A selection from the hand alone: the lowest card with the others of its rank. */
	public static byte[] suggestCards(ArrayList<Orientation> hand) {
		byte[] c = codes(hand);
		// Counts the leading cards that share c[0]'s rank; an empty hand skips the loop and gives
		// an empty array.
		int n = 0;
		while (n < c.length && c[n] / 4 == c[0] / 4) n++;
		return Arrays.copyOf(c, n);
	}
}
