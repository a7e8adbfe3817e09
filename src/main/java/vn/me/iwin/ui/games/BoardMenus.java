/*
 * Finds a board's invite, settings and emoticon popups for code that all boards share. It tests
 * the activity against each board class in turn and reads that board's own field, since the field
 * names differ from board to board. It also maps the add-friend reply code to its text and
 * dismisses a popup that may be null.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.ui.views.ActionPopupWindow;

/**
 * The popups of each board, for the listeners the boards share (dispatched by the board's type).
 */
final class BoardMenus {
    private BoardMenus() {
    }

    /**
     * Returns null for any activity not listed; a new board needs a line here and in the two
     * lookups below, or its popups are never found.
     */
    static ActionPopupWindow inviteMenu(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).invitePopup;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).inviteMenu;
        if (activity instanceof XiDachBoardActivity) return ((XiDachBoardActivity) activity).inviteMenu;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).inviteMenu;
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).inviteMenu;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).inviteMenu;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).inviteMenu;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).inviteMenu;
        return null;
    }

    /**
     * Same lookup as inviteMenu, over each board's settings field, with null for other activities.
     */
    static ActionPopupWindow settingMenu(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).settingPopup;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).settingMenu;
        if (activity instanceof XiDachBoardActivity) return ((XiDachBoardActivity) activity).settingMenu;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).settingMenu;
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).settingMenu;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).settingMenu;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).settingMenu;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).settingMenu;
        return null;
    }

    /**
     * The chess, Caro and Tetris boards name this field emoticonsMenu; Tiến lên names it
     * emoticonPopup.
     */
    static ActionPopupWindow emoticonMenu(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).emoticonPopup;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).emoticonMenu;
        if (activity instanceof XiDachBoardActivity) return ((XiDachBoardActivity) activity).emoticonMenu;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).emoticonMenu;
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).emoticonsMenu;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).emoticonsMenu;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).emoticonsMenu;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).emoticonsMenu;
        return null;
    }

    /** The text for reply 32 (add a friend): 0 done, 1 already a friend, else too many friends. */
    static int friendResult(int code) {
        // Any code other than 0 and 1, negative ones included, gives the too-many-friends text;
        // showShared shows it for reply 32.
        return code == 0 ? R.string.friend_add_friend_result_successed
                : code == 1 ? R.string.friend_add_friend_result_friend_exist
                : R.string.friend_add_friend_result_too_much_friend;
    }

    /**
     * Tolerates null, so dismiss(inviteMenu(a)) works for any activity, even one not listed.
     */
    static void dismiss(ActionPopupWindow menu) {
        if (menu != null) menu.dismiss();
    }
}
