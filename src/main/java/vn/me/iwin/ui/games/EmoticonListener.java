package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the boards' emoticon grid: the emoticon's code is sent as chat and the popup closes.
 * Each board that builds it has its branch (dispatched by the board's type).
 */
final class EmoticonListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    EmoticonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String code = (String) parent.getItemAtPosition(position);
        if (activity instanceof TetrisBoardActivity) {
            TetrisBoardActivity board = (TetrisBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonsMenu.dismiss();
        }
        if (activity instanceof PhomBoardActivity) {
            PhomBoardActivity board = (PhomBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonMenu.dismiss();
        }
        if (activity instanceof XiDachBoardActivity) {
            XiDachBoardActivity board = (XiDachBoardActivity) activity;
            board.chatEditText.setText(code);
            board.sendChat();
            board.emoticonMenu.dismiss();
        }
        if (activity instanceof CaroBoardActivity) {
            CaroBoardActivity board = (CaroBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonsMenu.dismiss();
        }
        if (activity instanceof CoTuongBoardActivity) {
            CoTuongBoardActivity board = (CoTuongBoardActivity) activity;
            board.chatEdit.setText(code);
            board.sendChat();
            board.emoticonsMenu.dismiss();
        }
        if (activity instanceof BaiCaoBoardActivity) {
            BaiCaoBoardActivity board = (BaiCaoBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonMenu.dismiss();
        }
        if (activity instanceof CoVuaBoardActivity) {
            CoVuaBoardActivity board = (CoVuaBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonsMenu.dismiss();
        }
        if (activity instanceof TienLenBoardActivity) {
            TienLenBoardActivity board = (TienLenBoardActivity) activity;
            board.chatInput.setText(code);
            board.sendChat();
            board.emoticonPopup.dismiss();
        }
    }
}
