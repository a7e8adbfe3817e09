package vn.me.iwin.ui;

import android.os.Bundle;
import android.widget.CheckBox;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.policy.IWinActivity;

/**
 * Settings opened from the dashboard: whether the login is remembered for the next start (the
 * same flag as the login screen's check box, read by ChooseServerActivity.saveLogin).
 */
public class SettingsActivity extends IWinActivity {
    CheckBox rememberLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        setHeaderTitle(R.string.settings_title);
        rememberLogin = (CheckBox) findViewById(R.id.settings_remember_login);
        rememberLogin.setChecked(preferences.getBoolean(ChooseServerActivity.PREF_REMEMBER_LOGIN, false));
        rememberLogin.setOnCheckedChangeListener(new SettingsCheckedListener(this));
    }
}
