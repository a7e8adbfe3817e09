/*
 * Hands each click on the Phỏm strongest-players item to a new InviteStrongestListener built on
 * the same activity, which does all the work.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Phỏm's invite menu: the strongest players, as InviteStrongestListener.
 */
final class StrongestInviteListener implements View.OnClickListener {
    private PhomBoardActivity activity;

    StrongestInviteListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InviteStrongestListener(activity).onClick(view);
    }
}
