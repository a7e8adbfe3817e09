package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Xì dách's setting menu: opens the table password dialog (2).
 */
final class XiDachPasswordSettingListener implements View.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachPasswordSettingListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(2);
        activity.settingMenu.dismiss();
    }
}
