/*
 * Builds a SettingMoneyListener for the Phỏm activity on every click and passes the view on, so
 * the dialog choice and menu dismissal happen there.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Phỏm's setting menu: the bet (dialog 1), as SettingMoneyListener. */
final class SettingMoneyListener2 implements View.OnClickListener {
    private PhomBoardActivity activity;

    SettingMoneyListener2(PhomBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SettingMoneyListener(activity).onClick(view);
    }
}
