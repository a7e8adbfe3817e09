package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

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
        if (activity instanceof CoTuongBoardActivity || activity instanceof CoVuaBoardActivity) {
            GameRequests.resign(Session.getInstance().state, Session.getInstance().type);
        }
    }
}
