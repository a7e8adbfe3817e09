/*
 * Passes each click on the Phỏm waiting-room item to a new InviteWaitingRoomListener built on the
 * same activity, which does the inviting.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Phỏm's invite menu: the waiting room, as InviteWaitingRoomListener.
 */
final class WaitingRoomInviteListener2 implements View.OnClickListener {
    private PhomBoardActivity activity;

    WaitingRoomInviteListener2(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InviteWaitingRoomListener(activity).onClick(view);
    }
}
