package vn.me.iwin.ui;

import android.content.SharedPreferences;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.util.Defaults;

/**
 * Background thread that loads the provider id from preferences into GlobalConfig.
 */
final class ProviderIdThread extends Thread {
	
	private LoginScreen screen;
	
	ProviderIdThread(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// A stored value of -1 means none has been saved yet. The default is then written so later
		// reads find it.
		int providerId = screen.preferences.getInt("cache_pref_provider_id", -1);
		if (providerId == -1)
		{
			providerId = Defaults.providerId;
			SharedPreferences.Editor editor = screen.preferences.edit();
			editor.putInt("cache_pref_provider_id", providerId);
			editor.commit();
		}
		// The id is narrowed to a byte, so only values from -128 to 127 keep their value.
		GlobalConfig.providerId = (byte) providerId;
	}
}
