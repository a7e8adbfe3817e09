/*
 * Sends a resign request using the singleton Session's state and type whenever the dialog button
 * is pressed. The dialog and the button index are not read.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The resign dialog's Yes resigns (Cờ tướng, Cờ vua).
 */
final class LoseYesListener implements DialogInterface.OnClickListener {
    LoseYesListener(Activity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.resign(Session.getInstance().state, Session.getInstance().type);
    }
}
