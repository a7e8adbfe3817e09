/*
 * Turns the tapped row of the max-players list into a player count, sends it for the current
 * session's table, and closes dialog 3.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The max-players dialog (3, R.array.max_player: 2, 3 or 4 players) of the card boards: sends the
 * choice for the table and closes the dialog.
 */
final class MaxPlayerChoiceListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    MaxPlayerChoiceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Session session = Session.getInstance();
        // Row index plus 2 gives the count: row 0 becomes 2 players and row 2 becomes 4. The byte
        // cast holds these small values.
        GameRequests.setMaxPlayers(session.state, session.type, (byte) (position + 2));
        activity.dismissDialog(3);
    }
}
