/*
 * Handles two message codes for a CoVuaOnBoardView. Code 1 recycles animImage and then finishes
 * the move. Code 2 flips highlightOn and calls showHighlight for each highlight whose piece is not
 * -1, so each such message alternates the flag. Other codes are ignored.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

import vn.me.iwin.util.ViewUtils;

final class CoVuaHandler extends Handler {
    private CoVuaOnBoardView view;

    CoVuaHandler(CoVuaOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ViewUtils.recycleImage(this.view.animImage);
                this.view.finishMove();
                return;
            case 2:
                this.view.highlightOn = !this.view.highlightOn;
                for (CoVuaMove move : this.view.highlights) {
                    if (move.piece != -1) {
                        this.view.showHighlight(move.row, move.col);
                    }
                }
                return;
            default:
                return;
        }
    }
}
