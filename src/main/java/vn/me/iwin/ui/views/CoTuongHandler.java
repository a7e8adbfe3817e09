/*
 * Handles message 1 for a CoTuongOnBoardView by recycling its animImage and then calling
 * finishMove; every other message code is ignored.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

import vn.me.iwin.util.ViewUtils;

final class CoTuongHandler extends Handler {
    private CoTuongOnBoardView view;

    CoTuongHandler(CoTuongOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ViewUtils.recycleImage(this.view.animImage);
                this.view.finishMove();
                return;
            default:
                return;
        }
    }
}
