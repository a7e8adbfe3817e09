/*
 * Bài cào's max-players list forwards each tap to a new MaxPlayerChoiceListener, so row 0 still
 * means 2 players.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/**
 * Bài cào's max-players dialog (3), as MaxPlayerChoiceListener.
 */
final class MaxPlayerClickListener implements AdapterView.OnItemClickListener {
    private BaiCaoBoardActivity activity;

    MaxPlayerClickListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        new MaxPlayerChoiceListener(activity).onItemClick(parent, view, position, id);
    }
}
