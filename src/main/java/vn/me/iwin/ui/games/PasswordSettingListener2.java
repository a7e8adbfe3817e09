package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;

/**
 * Setting menu: opens the table password dialog.
 */
final class PasswordSettingListener2 implements View.OnClickListener {
    private Activity activity;

    PasswordSettingListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(2);
        BoardMenus.dismiss(BoardMenus.settingMenu(activity));
    }
}
