/*
 * Forwards Cờ vua's password menu click to a new SettingPasswordListener for the same activity.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;

/** Cờ vua's setting menu: the table password (dialog 2), as SettingPasswordListener. */
final class PasswordSettingListener2 implements View.OnClickListener {
    private Activity activity;

    PasswordSettingListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SettingPasswordListener(activity).onClick(view);
    }
}
