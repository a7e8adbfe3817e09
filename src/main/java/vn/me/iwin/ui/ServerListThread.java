package vn.me.iwin.ui;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ChatMessage;

/**
 * Background thread that connects to the first reachable server in the config and then registers
 * the given credentials.
 */
final class ServerListThread extends Thread
{
	private RegisterClickListener owner;
	private String userName;
	private String password;
	
	ServerListThread(RegisterClickListener owner, String userName, String password) {
		super();
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}
	
	public final void run()
	{
		super.run();

		// Try each known server until one connects, then store the list
		ArrayList list = owner.screen.serverConfig.getServers();
		if (list != null && list.size() > 0) {
			ChatMessage server;
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				server = (ChatMessage) iterator.next();
				// Each candidate is made current before connect() is called. The server list is
				// saved only after a connection succeeds.
				owner.screen.serverConfig.current = server;
				owner.screen.serverConfig.connect();

				if (GameRequests.isConnected()) {
					String value = ChooseServerActivity.serializeServers(list);
					
					SharedPreferences.Editor editor = owner.screen.preferences.edit();
					editor.putString("server_list", value);
					editor.commit();
					
					break;
				}
			}
		}
		
		// This also covers a null or empty server list: no connect is tried, and message 3 is sent
		// unless a connection already exists.
		boolean hasConn = GameRequests.isConnected();
		if (hasConn) {
			GameRequests.register(userName, password);
		} else {
			owner.screen.handler.sendEmptyMessage(3);
		}
	}
}
