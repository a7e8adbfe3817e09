/*
 * Hands each click on the Bài cào password item to a new SettingPasswordListener, which chooses
 * the dialog id by activity class and then closes the setting menu.
 */
package vn.me.iwin.ui.games;

import android.view.View;

/** Bài cào's setting menu: the table password (dialog 2), as SettingPasswordListener. */
final class SettingPassListener implements View.OnClickListener {
    private BaiCaoBoardActivity activity;

    SettingPassListener(BaiCaoBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SettingPasswordListener(activity).onClick(view);
    }
}
