/*
 * Chooses the board's leave calls by instanceof and runs both calls of each branch whose type
 * matches. Caro, Cờ tướng, Cờ vua and Tetris open the list before leaving, while Xì dách leaves
 * first. Bài cào, Tiến lên and Phỏm have no branch, so OK does nothing for them. The dialog and
 * which arguments are unused.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The leave dialog's OK leaves the table and opens the board list. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ExitOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ExitOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof CaroBoardActivity) {
            ((CaroBoardActivity) activity).openRoomList();
            ((CaroBoardActivity) activity).leaveRoom();
        }
        if (activity instanceof CoTuongBoardActivity) {
            ((CoTuongBoardActivity) activity).openBoardList();
            ((CoTuongBoardActivity) activity).leaveTable();
        }
        if (activity instanceof CoVuaBoardActivity) {
            ((CoVuaBoardActivity) activity).openBoardList();
            ((CoVuaBoardActivity) activity).exitTable();
        }
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).openRoomList();
            ((TetrisBoardActivity) activity).leaveRoom();
        }
        if (activity instanceof XiDachBoardActivity) {
            ((XiDachBoardActivity) activity).leaveBoard();
            ((XiDachBoardActivity) activity).leaveToBoardList();
        }
    }
}
