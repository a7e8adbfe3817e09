/*
 * Item click listener for the game grid. It maps the tapped position to a game type and, for a
 * positive type, records it on the screen and requests that game's room list behind a progress
 * indicator.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

final class CardsLayoutListener implements AdapterView.OnItemClickListener {

    private GameListActivity activity;

    CardsLayoutListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        byte gameType = this.activity.gameAdapter.getGameType(position);
        // Zero or negative types do nothing. The stored gameType is what OwnerPlayerActionListener
        // matches the room list reply against.
        if (gameType > 0) {
            this.activity.gameType = gameType;
            this.activity.showProgress();
            GameRequests.requestRoomList(gameType);
        }
    }
}
