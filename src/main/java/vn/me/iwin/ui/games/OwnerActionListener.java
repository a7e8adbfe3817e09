/*
 * Owner's list of actions on a player. Row 3 sends a kick for the board's selected player, and
 * every other row goes to PlayerActionListener.act, so both lists share rows 0 to 2.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The owner's actions on another player between rounds (dialog 10,
 * R.array.actions_on_player_owner): those of PlayerActionListener, and 3 kicks the player.
 */
final class OwnerActionListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    OwnerActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int target = PlayerActionListener.targetOf(activity);
        // A kick needs a positive target. Row 3 with no target falls through to act, which ignores
        // it.
        if (position == 3 && target > 0) {
            Session session = Session.getInstance();
            GameRequests.kickPlayer(session.state, session.type, target);
        } else {
            PlayerActionListener.act(activity, position);
        }
    }
}
