/*
 * Shows dialog 3 on the activity, then looks up that activity's setting menu through BoardMenus
 * and dismisses it, so the menu closes once the dialog is requested.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;

/**
 * Setting menu: opens the max-players dialog (3).
 */
final class SettingMaxPlayerListener implements View.OnClickListener {
    private Activity activity;

    SettingMaxPlayerListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(3);
        BoardMenus.dismiss(BoardMenus.settingMenu(activity));
    }
}
