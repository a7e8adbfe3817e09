/*
 * Holds Cờ vua's turn state and passes server events to the board view. init starts a game and
 * picks the red side from activePlayerId. applyMove draws the opponent's moves and sets whose turn
 * it is, and applyAction sets the blinking square. The activity writes the turn fields directly;
 * the controller only reads them, apart from myTurn.
 */
package vn.me.iwin.ui.games;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.views.CoVuaOnBoardView;

/**
 * Cờ vua's sides and turn, and the server's moves and board actions applied to the view. The
 * activity fills the turn fields before init() and opponentTurn before each applyMove.
 */
public class BoardController {
	private final CoVuaOnBoardView view;
	boolean myTurn;
	boolean opponentTurn;
	int activePlayerId;
	int waitingPlayerId;
	int firstPlayerId;

	public BoardController(CoVuaOnBoardView view) {
		this.view = view;
	}

	/** A new game: the first player (activePlayerId) plays red and moves first. */
	final void init() {
		view.resume();
		view.setRedSide(activePlayerId == GlobalConfig.account.id);
	}

	/**
	 * A move the server took: the opponent's is played on the board (piece, when not -1, is what
	 * the pawn became); mine is already there. Input opens when the next move is mine.
	 */
	final void applyMove(byte piece, int moverId, byte from, byte to, int nextId) {
		if (moverId != GlobalConfig.account.id) {
			view.applyMove(from, to, piece);
		}
		// myTurn comes only from opponentTurn: when opponentTurn is false, input opens after this
		// move.
		myTurn = !opponentTurn;
		view.setMyTurn(myTurn);
	}

	/** A board action from the server: the square to blink (a king in check), or -1 for none. */
	final void applyAction(int action) {
		view.setHighlight(action);
	}
}
