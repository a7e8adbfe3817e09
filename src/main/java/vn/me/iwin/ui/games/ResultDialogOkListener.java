/*
 * Only dismisses the dialog that was clicked, whichever button it is set on, and needs nothing
 * from the activity.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The result dialog's OK closes it (Caro, Cờ tướng).
 */
final class ResultDialogOkListener implements DialogInterface.OnClickListener {
    ResultDialogOkListener(Activity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
