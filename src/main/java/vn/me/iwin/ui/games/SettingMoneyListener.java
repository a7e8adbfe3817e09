/*
 * Picks the bet dialog id from the activity's class, 2 for a TienLenBoardActivity and 1 otherwise,
 * shows it, then closes the board's setting menu found through BoardMenus.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;

/**
 * Setting menu: opens the bet dialog (Tiến lên 2, the others 1).
 */
final class SettingMoneyListener implements View.OnClickListener {
    private Activity activity;

    SettingMoneyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(activity instanceof TienLenBoardActivity ? 2 : 1);
        BoardMenus.dismiss(BoardMenus.settingMenu(activity));
    }
}
