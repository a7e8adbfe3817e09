/*
 * Maps the clicked radio button to a piece code and reports it, then always dismisses the view's
 * popup. The codes are 4, 3, 2 and 1 for the q, r, b and n buttons and 0 otherwise, plus 6 when
 * redSide is false, so radio_r on that side gives 9. The listener is called only if it is set.
 */
package vn.me.iwin.ui.views;

import android.view.View;

import vn.com.yeah1.iwin.R;

final class PromotionPieceClickListener implements View.OnClickListener {
    private CoVuaOnBoardView view;

    PromotionPieceClickListener(CoVuaOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        int result;
        switch (v.getId()) {
            case R.id.radio_q:
                result = 4;
                break;
            case R.id.radio_r:
                result = 3;
                break;
            case R.id.radio_b:
                result = 2;
                break;
            case R.id.radio_n:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }
        if (!this.view.redSide) {
            result += 6;
        }
        if (this.view.promotionListener != null) {
            this.view.promotionListener.onPieceSelected(result);
        }
        this.view.popup.dismiss();
    }
}
