/*
 * Handles message what 41: closes the progress dialog, saves the new password into GlobalConfig
 * and the login preferences, shows a success toast and finishes the activity. Other codes are
 * ignored.
 */
package vn.me.iwin.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;

final class ChangePasswordHandler
        extends Handler {

    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 41:
            parent.progressDialog.dismiss();
            GlobalConfig.password = parent.newPassword.getText().toString();
            SharedPreferences.Editor editor = parent.preferences.edit();
            editor.putString(SettingsActivity.PREF_LOGIN_PASSWORD, GlobalConfig.password);
            // commit writes the preference synchronously, so it is stored before finish is called.
            editor.commit();
            Toast.makeText(parent.getBaseContext(), R.string.change_password_successful, Toast.LENGTH_SHORT).show();
            parent.finish();
            break;
        }
    }

    ChangePasswordHandler(ChangePasswordActivity activity) {
        super();
        parent = activity;
    }

    private ChangePasswordActivity parent;
}
