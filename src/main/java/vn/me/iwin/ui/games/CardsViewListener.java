/*
 * Routes a tap on a card to the board that owns the card view. Bài cào gets the card's value
 * through selectCard. Xì dách gets sendFireAction, which does not use the value. Any other
 * activity ignores the tap.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;

/**
 * A tap on the own cards of the Bài cào and Xì dách card views: Bài cào turns the card over for
 * the others, Xì dách draws a card (dispatched by the board's type).
 */
public final class CardsViewListener {
    private Activity activity;

    CardsViewListener(Activity activity) {
        this.activity = activity;
    }

    /** The tapped card's value as the view shows it. */
    public final void onCardClicked(byte value) {
        if (activity instanceof BaiCaoBoardActivity) {
            BaiCaoBoardActivity.selectCard((BaiCaoBoardActivity) activity, value);
        } else if (activity instanceof XiDachBoardActivity) {
            XiDachBoardActivity.sendFireAction((XiDachBoardActivity) activity);
        }
    }
}
