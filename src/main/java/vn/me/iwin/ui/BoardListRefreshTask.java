package vn.me.iwin.ui;

import vn.me.iwin.loader.GameRequests;

/**
 * Pull-to-refresh task for the board list. BoardListMessageHandler clears pendingRefresh when the list
 * arrives.
 */
final class BoardListRefreshTask implements Runnable {

    private BoardListActivity activity;

    BoardListRefreshTask(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Request the board list once; a second run while still waiting stops the spinner
        if (!(this.activity.pendingRefresh)) {
            this.activity.pendingRefresh = true;
            GameRequests.requestBoards(this.activity.room.kind);
        } else {
            this.activity.refreshView.finishRefreshing();
        }
    }
}
