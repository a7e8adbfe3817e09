/*
 * Opens TopRateActivity for the game being played and then closes the board's invite menu. The
 * game comes from the global mode, not from the activity, so any board can use this listener.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.TopRateActivity;

/**
 * Invite menu: opens the strongest players of this game, as TopRateClickListener does.
 */
final class InviteStrongestListener implements View.OnClickListener {
    private Activity activity;

    InviteStrongestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TopRateActivity.class);
        // GlobalConfig.mode is cast to int and sent as extra_id, which selects the game whose
        // ranking is shown.
        intent.putExtra("extra_id", (int) GlobalConfig.mode);
        // Every game gets the same title string resource.
        intent.putExtra("extra_name", activity.getString(R.string.tien_len_strongest_player_title));
        activity.startActivity(intent);
        BoardMenus.dismiss(BoardMenus.inviteMenu(activity));
    }
}
