/*
 * Applies one queued move per task completion. It removes the first entry of pendingMoves and,
 * when its row and column pass isInBoard, stores the piece there and updates lastRow, lastCol and
 * lastPiece. It then invalidates the view; nothing happens on an empty queue.
 */
package vn.me.iwin.ui.views;

import vn.me.iwin.policy.PolicyTask;

final class CoVuaMoveHandler implements PolicyTask {
    private CoVuaOnBoardView view;

    CoVuaMoveHandler(CoVuaOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        if (this.view.pendingMoves.size() > 0) {
            CoVuaMove move = this.view.pendingMoves.get(0);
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
