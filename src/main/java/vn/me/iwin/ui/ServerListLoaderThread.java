package vn.me.iwin.ui;

import android.content.SharedPreferences;
import android.os.Message;

import java.util.ArrayList;

import vn.me.iwin.loader.GameRequests;

/**
 * Loads the server list off the UI thread. A non-empty list from the manager is saved to
 * preferences under "server_list". Otherwise the saved copy is parsed, or, when none is saved, a
 * one-item list holding the default server is used. The thread then posts 111 with the list, or
 * 112 when no list is left.
 */
final class ServerListLoaderThread extends Thread {

	private ChooseServerActivity activity;

	ServerListLoaderThread(ChooseServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList result = activity.manager.getServers();
		// Example: the manager returns nothing and no copy is saved, so the list becomes just the
		// default server and 111 is still sent.
		if (result == null || result.size() == 0) {
			String value = activity.preferences.getString("server_list", null);
			if (value != null)
				result = GameRequests.parseServerList(value);
			else {
				result = new ArrayList();
				result.add(activity.manager.defaultServer);
			}
		} else {
			String data = ChooseServerActivity.serializeServers(result);
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("server_list", data);
			editor.commit();
		}
		// Parsing the saved copy may give null or an empty list. Only then is 112 sent.
		if (result != null && result.size() > 0) {
			Message msg = activity.handler.obtainMessage(111, result);
			activity.handler.sendMessage(msg);
		} else
			activity.handler.sendEmptyMessage(112);
	}

}
