package vn.me.iwin.ui.games;

import android.view.View;

/**
 * Phỏm's setting menu: opens the bet dialog (1).
 */
final class SettingMoneyListener2 implements View.OnClickListener {
    private PhomBoardActivity activity;

    SettingMoneyListener2(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
        activity.settingMenu.dismiss();
    }
}
