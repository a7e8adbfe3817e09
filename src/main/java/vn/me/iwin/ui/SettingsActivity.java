/*
 * Shows one check box bound to the stored remember-login flag, which defaults to false when it has
 * never been written. Changes are written by SettingsCheckedListener through the inherited
 * preferences. The three key constants are package-visible, so the listener and the login code use
 * the same keys.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.widget.CheckBox;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.policy.IWinActivity;

/**
 * Settings opened from the dashboard: whether the login is remembered for the next start (the
 * same flag as the login screen's check box, read by ChooseServerActivity.saveLogin). The keys of
 * the remembered login are here.
 */
public class SettingsActivity extends IWinActivity {
    /**
     * The username and password entries are removed by SettingsCheckedListener when the flag is
     * turned off.
     */
    static final String PREF_REMEMBER_LOGIN = "remember_login";
    static final String PREF_LOGIN_USERNAME = "remembered_login_username";
    static final String PREF_LOGIN_PASSWORD = "remembered_login_password";
    CheckBox rememberLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        setHeaderTitle(R.string.settings_title);
        rememberLogin = (CheckBox) findViewById(R.id.settings_remember_login);
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not trigger a write.
        rememberLogin.setChecked(preferences.getBoolean(PREF_REMEMBER_LOGIN, false));
        rememberLogin.setOnCheckedChangeListener(new SettingsCheckedListener(this));
    }
}
