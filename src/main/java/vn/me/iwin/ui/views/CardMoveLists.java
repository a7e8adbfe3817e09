package vn.me.iwin.ui.views;

import java.util.ArrayList;

/**
 * Holds two card lists for a TienLen board; both lists are public.
 */
final class CardMoveLists {
	public ArrayList firstList;
	public ArrayList secondList;
	private TienLenCardsOnBoardView board;
	
	CardMoveLists(TienLenCardsOnBoardView board, ArrayList firstList, ArrayList secondList) {
		this.board = board;
		this.firstList = firstList;
		this.secondList = secondList;
	}
}
