/*
 * Sends the text of the board's password field as the table password, using the singleton
 * Session's state and type. The field is found by checking the activity's type, because each board
 * keeps its own passwordInput.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The table password dialog's OK sends the password in the board's field.
 */
final class PasswordOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    PasswordOkListener(Activity activity) {
        this.activity = activity;
    }

    /** The board's password field. */
    private static EditText input(Activity activity) {
        // Types are checked in order, and the first match supplies the field.
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).passwordInput;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).passwordInput;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).passwordInput;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).passwordInput;
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).passwordInput;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).passwordInput;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).passwordInput;
        // Any activity that is not one of the earlier types is cast to XiDachBoardActivity, and
        // that cast throws if it is not one.
        return ((XiDachBoardActivity) activity).passwordInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is sent as typed, including an empty string. The dialog and the button index
        // are not used.
        GameRequests.setBoardPassword(Session.getInstance().state, Session.getInstance().type,
                input(activity).getText().toString());
    }
}
