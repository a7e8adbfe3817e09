package vn.me.iwin.ui;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ChatMessage;

/**
 * Background thread that connects to the first reachable server in the config and then logs in
 * with the given credentials.
 */
final class ServerListThread extends Thread
{
	private RegisterClickListener owner;
	private String userName;
	private String password;
	
	ServerListThread(RegisterClickListener o, String userName, String password) {
		super();
		this.owner = o;
		this.userName = userName;
		this.password = password;
	}
	
	public final void run()
	{
		super.run();

		// Try each known server until one connects, then store the list
		ArrayList list = owner.activity.serverConfig.getServers();
		if (list != null && list.size() > 0) {
			ChatMessage msg;
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				msg = (ChatMessage) iterator.next();
				// Each candidate is made current before connect() is called. The server list is
				// saved only after a connection succeeds.
				owner.activity.serverConfig.current = msg;
				owner.activity.serverConfig.connect();

				if (GameRequests.isConnected()) {
					String value = ChooseServerActivity.encodeServers(list);
					
					SharedPreferences.Editor e = owner.activity.preferences.edit();
					e.putString("server_list", value);
					e.commit();
					
					break;
				}
			}
		}
		
		// This also covers a null or empty server list: no connect is tried, and message 3 is sent
		// unless a connection already exists.
		boolean hasConn = GameRequests.isConnected();
		if (hasConn) {
			GameRequests.login(userName, password);
		} else {
			owner.activity.handler.sendEmptyMessage(3);
		}
	}
}
