/*
 * Dialog button listener that shows progress and then sends a join request for the selected board
 * in the current room, using the typed password.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;

final class BoardListSendListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;

    BoardListSendListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface unused, int id) {
        this.activity.showProgress();
        // Room kind, board kind and password are read when the button is clicked, not when the
        // listener was built.
        GameRequests.joinBoard(this.activity.room.kind, this.activity.selectedBoard.kind, this.activity.passwordInput.getText().toString());
    }
}
