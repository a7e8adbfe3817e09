package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.util.AppConstants;

/**
 * Any button sets the global AppConstants.rejectInvitations. Nothing else happens here.
 */
final class BoardListFlagListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;

    BoardListFlagListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppConstants.rejectInvitations = true;
    }
}
