/*
 * Holds the shared behaviour that EmoticonSelectListener and EmoticonSelectedListener delegate to.
 * chatInput picks the chat-bar field by board type. onItemClick writes the tapped item's string
 * into that field and triggers ChatEditorActionListener with a null event. It then closes the
 * board's emoticon popup through BoardMenus.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * A tap in the boards' emoticon grid: the emoticon's code is sent as chat and the popup closes.
 * The board's field and popup are found by the board's type; the chat goes as ChatEditorActionListener sends it.
 */
final class EmoticonListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    EmoticonListener(Activity activity) {
        this.activity = activity;
    }

    /** The board's chat bar field. */
    private static EditText chatInput(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).chatInput;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).chatInput;
        if (activity instanceof XiDachBoardActivity) return ((XiDachBoardActivity) activity).chatEditText;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).chatInput;
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).chatInput;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).chatEdit;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).chatInput;
        // Any activity not listed above is taken to be Tetris, so another type would fail this
        // cast.
        return ((TetrisBoardActivity) activity).chatInput;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item must be a String, and it replaces whatever was already typed in the field.
        chatInput(activity).setText((String) parent.getItemAtPosition(position));
        // A null event passes the key-up filter, so the send always runs, and the field is filled
        // before it.
        new ChatEditorActionListener(activity).onEditorAction(null, 0, null);
        BoardMenus.dismiss(BoardMenus.emoticonMenu(activity));
    }
}
