package vn.me.iwin.ui;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/**
 * Background login worker for the server-choice screen. It reloads the server manager, then
 * connects with the stored user name, password and the fixed string "2.2.2" when
 * GameRequests.isConnected() is true. Otherwise it posts 113, which the screen's handler shows as
 * a connection failure.
 */
final class ServerConnectThread extends Thread {

	private ChooseServerActivity activity;

	ServerConnectThread(ChooseServerActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void run() {
		// The reload comes before the check and the connect, so the login uses the manager's
		// refreshed state.
		activity.manager.reload();
		if (GameRequests.isConnected())
			activity.manager.connect(GlobalConfig.userName, GlobalConfig.password, "2.2.2");
		else
			activity.handler.sendEmptyMessage(113);
	}

}
