/*
 * Serves as the central Enter handler that the other chat listeners and EmoticonListener delegate
 * to. It drops key events other than a key down, then calls sendChat on whichever of eight board
 * types the activity is. It always reports the action as handled.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The chat bar's Enter sends the chat. Each board that builds it has its branch (dispatched by the board's type).
 */
final class ChatEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    ChatEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        if (activity instanceof CaroBoardActivity) {
            ((CaroBoardActivity) activity).sendChat();
        }
        if (activity instanceof CoVuaBoardActivity) {
            ((CoVuaBoardActivity) activity).sendChat();
        }
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).sendChat();
        }
        if (activity instanceof TienLenBoardActivity) {
            ((TienLenBoardActivity) activity).sendChat();
        }
        if (activity instanceof BaiCaoBoardActivity) {
            ((BaiCaoBoardActivity) activity).sendChat();
        }
        if (activity instanceof XiDachBoardActivity) {
            ((XiDachBoardActivity) activity).sendChat();
        }
        if (activity instanceof PhomBoardActivity) {
            ((PhomBoardActivity) activity).sendChat();
        }
        if (activity instanceof CoTuongBoardActivity) {
            ((CoTuongBoardActivity) activity).sendChat();
        }
        // Returning true consumes the action even when no board type matched, so TextView does not
        // perform its default editor action.
        return true;
    }
}
