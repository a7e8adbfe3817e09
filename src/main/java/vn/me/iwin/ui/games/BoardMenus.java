package vn.me.iwin.ui.games;

import android.app.Activity;

import vn.me.iwin.ui.views.ActionPopupWindow;

/**
 * The popups of each board, for the listeners the boards share (dispatched by the board's type).
 */
final class BoardMenus {
    private BoardMenus() {
    }

    static ActionPopupWindow inviteMenu(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).invitePopup;
        return null;
    }

    static ActionPopupWindow settingMenu(Activity activity) {
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).settingPopup;
        return null;
    }

    static void dismiss(ActionPopupWindow menu) {
        if (menu != null) menu.dismiss();
    }
}
