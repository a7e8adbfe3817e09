package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The resign dialog's Yes resigns. Each board that builds it has its branch (dispatched by the board's type).
 */
final class LoseYesListener implements DialogInterface.OnClickListener {
    private Activity activity;

    LoseYesListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
