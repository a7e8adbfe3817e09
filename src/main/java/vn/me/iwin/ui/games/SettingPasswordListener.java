/*
 * Shows dialog 4 when the activity is a TienLenBoardActivity and dialog 2 for every other board,
 * then dismisses the setting menu that BoardMenus finds for this activity.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;

/**
 * Setting menu: opens the table password dialog (Tiến lên 4, the others 2).
 */
final class SettingPasswordListener implements View.OnClickListener {
    private Activity activity;

    SettingPasswordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(activity instanceof TienLenBoardActivity ? 4 : 2);
        BoardMenus.dismiss(BoardMenus.settingMenu(activity));
    }
}
