package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Bài cào's setting menu: opens the table password dialog (2).
 */
final class SettingPassListener implements View.OnClickListener {
    private BaiCaoBoardActivity activity;

    SettingPassListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(2);
        activity.settingMenu.dismiss();
    }
}
