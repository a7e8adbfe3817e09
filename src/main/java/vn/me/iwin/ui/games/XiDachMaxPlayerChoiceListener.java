/*
 * Hands the clicked position, with parent, view and id, to a new MaxPlayerChoiceListener built on
 * the Xì dách activity, which applies the choice.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/**
 * Xì dách's max-players dialog (3), as MaxPlayerChoiceListener.
 */
final class XiDachMaxPlayerChoiceListener implements AdapterView.OnItemClickListener {
    private XiDachBoardActivity activity;

    XiDachMaxPlayerChoiceListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        new MaxPlayerChoiceListener(activity).onItemClick(parent, view, position, id);
    }
}
