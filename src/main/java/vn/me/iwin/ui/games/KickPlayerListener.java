/*
 * Maps the tapped list row to a player name, then asks the board for that player's seat id and
 * sends a kick request.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * Tiến lên's kick list: kicks the chosen player and closes the list.
 */
final class KickPlayerListener implements AdapterView.OnItemClickListener {
    private TienLenBoardActivity activity;
    /**
     * Must be in the same order as the list rows, because a row position indexes this array
     * directly.
     */
    private String[] names;

    KickPlayerListener(TienLenBoardActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int playerId = activity.findSeatIdByName(names[position]);
        // -1 means no seated player has this name, for example after they left, so no request is
        // sent; the dialog still closes.
        if (playerId != -1) {
            GameRequests.kickPlayer(activity.session.state, activity.session.type, playerId);
        }
        // A single-choice list stays open by itself.
        activity.kickDialog.dismiss();
    }
}
