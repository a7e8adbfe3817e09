/*
 * Passes each click to a fresh SettingPasswordListener for the Xì dách activity, which chooses the
 * dialog id and closes the setting menu.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Xì dách's setting menu: the table password (dialog 2), as SettingPasswordListener. */
final class XiDachPasswordSettingListener implements View.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachPasswordSettingListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SettingPasswordListener(activity).onClick(view);
    }
}
