/*
 * Opens WaitingRoomActivity with a plain intent that carries no action or extras, then closes the
 * board's invite menu.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vn.me.iwin.ui.WaitingRoomActivity;

/**
 * Invite menu: opens the waiting room to invite an idle player.
 */
final class InviteWaitingRoomListener implements View.OnClickListener {
    private Activity activity;

    InviteWaitingRoomListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, WaitingRoomActivity.class));
        // The menu is dismissed after the activity starts, on the same click.
        BoardMenus.dismiss(BoardMenus.inviteMenu(activity));
    }
}
