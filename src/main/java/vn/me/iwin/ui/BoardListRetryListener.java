/*
 * Dialog click listener that passes the board list screen it was built with to the static
 * BoardListActivity.resetJoinPrompt helper.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

/**
 * Any button allows the next invitation prompt again.
 */
final class BoardListRetryListener implements DialogInterface.OnClickListener {

    /**
     * The screen whose prompt state is reset.
     */
    private BoardListActivity activity;

    BoardListRetryListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface unused, int id) {
        BoardListActivity.resetJoinPrompt(this.activity);
    }
}
