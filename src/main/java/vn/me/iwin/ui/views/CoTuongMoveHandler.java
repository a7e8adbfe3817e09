/*
 * On each task completion, takes the head of the view's pendingMoves queue. If the move's
 * coordinates are inside the board, it writes the piece into that cell and records it as the last
 * move. The move is dropped either way and the view is redrawn. An empty queue does nothing.
 */
package vn.me.iwin.ui.views;

import vn.me.iwin.policy.PolicyTask;

final class CoTuongMoveHandler implements PolicyTask {
    private CoTuongOnBoardView view;

    CoTuongMoveHandler(CoTuongOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        if (this.view.pendingMoves.size() > 0) {
            CoTuongMove move = this.view.pendingMoves.get(0);
            if (this.view.isInBoard(move.row, move.col)) {
                this.view.board[move.row][move.col] = move.piece;
                this.view.lastCol = move.col;
                this.view.lastRow = move.row;
                this.view.lastPiece = move.piece;
            }
            this.view.pendingMoves.remove(0);
            this.view.invalidate();
        }
    }
}
