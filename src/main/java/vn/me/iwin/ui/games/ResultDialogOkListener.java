package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The result dialog's OK closes it. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ResultDialogOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ResultDialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity instanceof CaroBoardActivity || activity instanceof CoTuongBoardActivity) {
            dialog.dismiss();
        }
    }
}
