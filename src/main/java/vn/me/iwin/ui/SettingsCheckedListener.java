/*
 * Writes the check box state to the activity's preferences each time it changes, in a single edit.
 */
package vn.me.iwin.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores the remember-login setting; turning it off also forgets the stored login.
 */
final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private SettingsActivity activity;

	SettingsCheckedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putBoolean(SettingsActivity.PREF_REMEMBER_LOGIN, checked);
		// Only turning the box off removes the stored username and password; turning it on leaves
		// them as they are.
		if (!checked)
			editor.remove(SettingsActivity.PREF_LOGIN_USERNAME).remove(SettingsActivity.PREF_LOGIN_PASSWORD);
		// commit writes the flag and the removals together and synchronously.
		editor.commit();
	}
}
