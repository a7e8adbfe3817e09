/*
 * Forwards the Phỏm invite item's click, view included, to a new InviteFriendListener bound to the
 * same activity.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Phỏm's invite menu: the friend picker, as InviteFriendListener.
 */
final class FriendInviteListener2 implements View.OnClickListener {
    private PhomBoardActivity activity;

    FriendInviteListener2(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InviteFriendListener(activity).onClick(view);
    }
}
