/*
 * Handles Caro board touches: a press hides an open chat bar and shows the zoom buttons. A placed
 * stone is sent with the session's state and type, and input stays closed until
 * CaroBoardController.applyMove opens it.
 */
package vn.me.iwin.ui.games;

import android.view.View;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.CaroMoveListener;

/**
 * Caro board taps: a press closes the chat bar and shows the zoom buttons again (they hide after
 * two seconds), a move on my turn is sent and input closes.
 */
public class BoardMoveListener implements CaroMoveListener {
    private final CaroBoardActivity activity;

    public BoardMoveListener(CaroBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPress() {
        if (activity.chatLayout.getVisibility() == View.VISIBLE) {
            activity.chatLayout.setVisibility(View.GONE);
        }
        activity.zoomControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMove(int row, int col) {
        // Column goes before row and both are cut to bytes, so row 4, column 7 is sent as 7, 4.
        GameRequests.sendMove(activity.session.state, activity.session.type, (byte) col, (byte) row);
        activity.board.setInputEnabled(false);
    }
}
