/*
 * Forwards OK to ExitOkListener, whose Tetris and Xì dách branches each leave the table and open
 * the board list.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The leave dialog's OK of Tetris and Xì dách, as ExitOkListener.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ExitOkListener(activity).onClick(dialog, which);
    }
}
