/*
 * Bundles a hand list and a selected list with a TienLenCardsOnBoardView; it only stores the three
 * references.
 */
package vn.me.iwin.ui.views;

import java.util.ArrayList;

final class CardMoveLists {
	public ArrayList hand;
	public ArrayList selected;
	private TienLenCardsOnBoardView board;
	
	CardMoveLists(TienLenCardsOnBoardView board, ArrayList hand, ArrayList selected) {
		this.board = board;
		this.hand = hand;
		this.selected = selected;
	}
}
