/*
 * Starts FriendListActivity with the action "invite", so the friend list opens as a picker whose
 * pick is invited, then closes the board's invite menu.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vn.me.iwin.ui.FriendListActivity;

/**
 * Invite menu: opens the friend list as a picker (any action does); the pick is invited.
 */
final class InviteFriendListener implements View.OnClickListener {
    private Activity activity;

    InviteFriendListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        intent.setAction("invite");
        activity.startActivity(intent);
        // The menu is closed on the same click, after the activity has been started.
        BoardMenus.dismiss(BoardMenus.inviteMenu(activity));
    }
}
