/*
 * Passes each click to a fresh SettingMaxPlayerListener for the Xì dách activity, which shows
 * dialog 3 and closes the setting menu.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Xì dách's setting menu: the player count (dialog 3), as SettingMaxPlayerListener. */
final class XiDachMaxPlayerSettingListener implements View.OnClickListener {
    private XiDachBoardActivity activity;

    XiDachMaxPlayerSettingListener(XiDachBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SettingMaxPlayerListener(activity).onClick(view);
    }
}
