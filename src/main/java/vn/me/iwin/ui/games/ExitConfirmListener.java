package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The leave dialog's OK leaves the table and opens the board list. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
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
