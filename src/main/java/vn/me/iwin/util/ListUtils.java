/*
 * Looks up players by id in a seat list and checks Phỏm melds on int card arrays that may hold -1
 * slots. sort and sortCards move empty slots to the end. isSequence and isSameRank work on a
 * sorted copy from cardsOf.
 */
package vn.me.iwin.util;

import java.util.ArrayList;
import java.util.Arrays;

import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerState;

/**
 * Player list lookups and Phỏm's meld checks. A card is rank * 4 + suit; -1 marks an empty slot.
 */
public final class ListUtils {

	/** Occupied seats: players whose id is not -1. */
	public static int countPlayers(ArrayList<PlayerState> players) {
		int count = 0;
		for (PlayerState player : players) {
			// Null entries and id -1 count as free seats.
			if (player != null && player.id != -1) count++;
		}
		return count;
	}

	/** The name of the player with this id, or "". */
	public static String getPlayerName(ArrayList<PlayerState> players, int id) {
		int index = indexOfPlayer(players, id);
		// Takes the first matching index; a missing id gives -1 and so the empty name.
		return index == -1 ? "" : players.get(index).name;
	}

	public static int indexOfPlayer(ArrayList<PlayerState> players, int id) {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i) != null && players.get(i).id == id) return i;
		}
		return -1;
	}

	/** Sorts in place, cards ascending and the -1 slots last; returns the same array. */
	public static int[] sort(int[] cards) {
		// With cards 0..51, the -1 slots sort first; the loop counts them and the copy shifts the
		// cards left before the tail is refilled. {5, -1, 2} becomes {-1, 2, 5}, then {2, 5, -1}.
		Arrays.sort(cards);
		int empty = 0;
		while (empty < cards.length && cards[empty] == -1) empty++;
		System.arraycopy(cards, empty, cards, 0, cards.length - empty);
		Arrays.fill(cards, cards.length - empty, cards.length, -1);
		return cards;
	}

	/** The cards other than -1, ascending. */
	private static int[] cardsOf(int[] cards) {
		// Clones before sorting so the caller's array keeps its order.
		int[] sorted = sort(cards.clone());
		int n = 0;
		while (n < sorted.length && sorted[n] != -1) n++;
		return Arrays.copyOf(sorted, n);
	}

	/** A run: three or more cards of one suit with consecutive ranks. */
	public static boolean isSequence(int[] cards) {
		int[] run = cardsOf(cards);
		if (run.length < 3) return false;
		for (int i = 1; i < run.length; i++) {
			// A step of 4 is the next rank in the same suit: {4, 8, 12} passes.
			if (run[i] - run[i - 1] != 4) return false;
		}
		return true;
	}

	/** A set: three or more cards of one rank. */
	public static boolean isSameRank(int[] cards) {
		int[] set = cardsOf(cards);
		if (set.length < 3) return false;
		for (int card : set) {
			if (card / 4 != set[0] / 4) return false;
		}
		return true;
	}

	public static int firstEmptyIndex(int[] cards) {
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] == -1) return i;
		}
		return -1;
	}

	public static int firstEmptySlot(Orientation[] hand) {
		for (int i = 0; i < hand.length; i++) {
			// Every slot must hold an Orientation; empty ones have position -1.
			if (hand[i].position == -1) return i;
		}
		return -1;
	}

	/** Sorts the hand in place by card, empty slots last; returns the same array. */
	public static Orientation[] sortCards(Orientation[] hand) {
		// A stable insertion sort, so equal codes keep their order; after ranks -1 above every
		// card, so empty slots sink to the end.
		for (int i = 1; i < hand.length; i++) {
			Orientation card = hand[i];
			int j = i - 1;
			while (j >= 0 && after(hand[j], card)) {
				hand[j + 1] = hand[j];
				j--;
			}
			hand[j + 1] = card;
		}
		return hand;
	}

	private static boolean after(Orientation a, Orientation b) {
		if (b.position == -1) return false;
		return a.position == -1 || a.position > b.position;
	}
}
