package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Xì dách's setting menu: opens the max-players dialog (3).
 */
final class XiDachMaxPlayerSettingListener implements View.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachMaxPlayerSettingListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(3);
        activity.settingMenu.dismiss();
    }
}
