/*
 * Records each confirmed Caro move in a GameBoard and draws only the opponent's stones, since the
 * tap has already drawn this account's own. startGame clears both before a game. applyMove records
 * the move and decides whether input opens. handleFinish closes input and marks the winning line.
 */
package vn.me.iwin.ui.games;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.BoardCell;
import vn.me.iwin.model.GameBoard;
import vn.me.iwin.ui.views.CaroOnBoardView;

/**
 * Keeps the Caro board state (GameBoard) in step with the view: the opponent's stones come from
 * the server, this account's stones from the view's own tap (BoardMoveListener). The server judges
 * the moves and the win.
 */
public class CaroBoardController {
    private final CaroBoardActivity activity;
    private final CaroOnBoardView view;
    final GameBoard board = new GameBoard();

    public CaroBoardController(CaroBoardActivity activity, CaroOnBoardView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Clears both boards; input is enabled by the activity for the first player. */
    public final void startGame(int firstPlayerId) {
        board.reset();
        view.clearBoard();
    }

    /**
     * A move the server confirmed. The view already shows this account's own stone, so only the
     * opponent's stone is drawn here; input opens when the next move is this account's.
     */
    public final void applyMove(int playerId, int column, int row, int nextPlayerId) {
        // Every move is recorded, this account's included, so board holds the same stones the view
        // shows.
        board.place(row, column, playerId);
        if (playerId != GlobalConfig.account.id) {
            view.placeOpponentMove(row, column);
        }
        // Input opens only when the next move is this account's and the activity is not paused;
        // for example, on my turn with isPaused true, input stays closed.
        view.setInputEnabled(nextPlayerId == GlobalConfig.account.id && !activity.isPaused);
    }

    /** Reply 22: the winning line, from (dirX, dirY) to (rotation, color) as row, column. */
    public final void handleFinish(BoardCell line) {
        // Closing input first means no tap can send a move once the game is won.
        view.setInputEnabled(false);
        view.highlightLastMove(line.dirX, line.dirY, line.rotation, line.color);
    }
}
