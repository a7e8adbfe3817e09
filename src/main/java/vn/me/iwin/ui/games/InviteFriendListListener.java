/*
 * Passes the Bài cào invite item's click, with its view, to a new InviteFriendListener for the
 * same activity.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Bài cào's invite menu: the friend picker, as InviteFriendListener.
 */
final class InviteFriendListListener implements View.OnClickListener {
    private BaiCaoBoardActivity activity;

    InviteFriendListListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InviteFriendListener(activity).onClick(view);
    }
}
