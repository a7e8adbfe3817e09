/*
 * Forwards taps on Bài cào's owner actions to a new OwnerActionListener, so row 3 kicks and the
 * other rows do the common actions.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/**
 * Bài cào's owner actions on another player (10), as OwnerActionListener.
 */
final class PlayerActionOwnerClickListener implements AdapterView.OnItemClickListener {
    private BaiCaoBoardActivity activity;

    PlayerActionOwnerClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        new OwnerActionListener(activity).onItemClick(parent, view, position, id);
    }
}
