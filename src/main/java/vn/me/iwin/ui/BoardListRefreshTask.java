package vn.me.iwin.ui;

import vn.me.iwin.loader.GameRequests;

/**
 * Timer task for the board list. BoardListMessageHandler clears isRefreshing when the list
 * arrives.
 */
final class BoardListRefreshTask implements Runnable {

    private BoardListActivity activity;

    BoardListRefreshTask(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Request the board list once; a second run while still waiting stops the timer
        if (!(this.activity.isRefreshing)) {
            this.activity.isRefreshing = true;
            GameRequests.requestBoardList(this.activity.selectedGame.id);
        } else {
            this.activity.refreshTimer.cancel();
        }
    }
}
