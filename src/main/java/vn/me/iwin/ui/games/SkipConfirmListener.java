/*
 * Sends the skip through GameRequests with the Tiến lên session's state and type, then sets
 * currentTurnId to -1 at once, clearing the local turn in the same click without waiting for a
 * reply.
 */
package vn.me.iwin.ui.games;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

/**
 * Tiến lên's skip dialog (1): skips the turn.
 */
final class SkipConfirmListener implements DialogInterface.OnClickListener {
    private TienLenBoardActivity activity;

    SkipConfirmListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameRequests.skipTurn(activity.session.state, activity.session.type);
        activity.currentTurnId = -1;
    }
}
