/*
 * Forwards the card view's fire gesture to TienLenBoardActivity.onFireCardsClicked, with null in
 * place of a clicked view.
 */
package vn.me.iwin.ui.games;

import vn.me.iwin.policy.GameEventListener;

/**
 * Passes the Tiến lên card view's gestures to the board.
 */
final class BoardGameListener implements GameEventListener {
    private TienLenBoardActivity activity;

    BoardGameListener(TienLenBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFire() {
        activity.onFireCardsClicked(null);
    }
}
