/*
 * Worker thread started by LoginScreen.retryLogin. It connects through the screen's ServerManager
 * unless already connected, then reports the result to the screen's handler.
 */
package vn.me.iwin.ui;

import vn.me.iwin.loader.GameRequests;

/**
 * Connects to the current server off the UI thread, then posts the local message 4 (connected)
 * or 3 (connection failed) to the login screen.
 */
final class LoginConnectThread extends Thread {

	private LoginScreen screen;

	LoginConnectThread(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		if (!GameRequests.isConnected())
			screen.serverConfig.connect();
		// The state is checked again after connect, so a failed attempt posts 3. The handler
		// receives the result on its own thread.
		screen.handler.sendEmptyMessage(GameRequests.isConnected() ? 4 : 3);
	}
}
