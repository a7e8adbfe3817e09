/*
 * Forwards each click on Bài cào's strongest-players item to a new InviteStrongestListener for the
 * same board, so the behaviour is shared.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Bài cào's invite menu: the strongest players, as InviteStrongestListener.
 */
final class InviteStrongestPlayersListener implements View.OnClickListener {
    private BaiCaoBoardActivity activity;

    InviteStrongestPlayersListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InviteStrongestListener(activity).onClick(view);
    }
}
