package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The table password dialog's OK sends the password. Each board that builds it has its branch (dispatched by the board's type).
 */
final class PasswordOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    PasswordOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
