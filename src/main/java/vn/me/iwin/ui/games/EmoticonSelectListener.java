package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the boards' emoticon grid: the emoticon's code is sent as chat and the popup closes.
 * Each board that builds it has its branch (dispatched by the board's type).
 */
final class EmoticonSelectListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    EmoticonSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String code = (String) parent.getItemAtPosition(position);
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
    }
}
