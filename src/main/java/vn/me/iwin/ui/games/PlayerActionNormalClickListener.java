/*
 * Forwards taps on Bài cào's normal player actions to a new PlayerActionListener, which reads the
 * board's replyTargetId as the target.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/**
 * Bài cào's actions on another player (9), as PlayerActionListener.
 */
final class PlayerActionNormalClickListener implements AdapterView.OnItemClickListener {
    private BaiCaoBoardActivity activity;

    PlayerActionNormalClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        new PlayerActionListener(activity).onItemClick(parent, view, position, id);
    }
}
