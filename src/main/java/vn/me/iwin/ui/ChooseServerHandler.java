/*
 * Runs on the server-choice screen's thread and reacts to server-list and login results posted by
 * the worker threads. A list result installs a new adapter. A list failure toasts a message that
 * depends on whether a list was already shown. A login success saves the login, opens the
 * dashboard and closes this screen. Each handled case first hides the progress indicator.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.network.ServerManager;

final class ChooseServerHandler extends Handler {

	private ChooseServerActivity activity;

	ChooseServerHandler(ChooseServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the screen is destroyed are dropped, so no toast or activity
		// start happens on a finished screen.
		if (!activity.destroyed) {
			switch (msg.what) {
			case 111:
				activity.hideProgress();
				// Each new list replaces the stored one and gets a fresh adapter, rather than
				// updating the old adapter.
				activity.serverList = (ArrayList) msg.obj;
				ServerListAdapter adapter = new ServerListAdapter(activity, activity.serverList);
				activity.setListAdapter(adapter);
				break;
			case 112:
				activity.hideProgress();
				// A non-null serverList means an earlier list is still on screen, so the
				// update-failed text is used. Otherwise the get-new-failed text is used.
				if (activity.serverList != null)
					Toast.makeText(activity.getApplicationContext(), R.string.choose_server_update_failed, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(activity.getApplicationContext(), R.string.choose_server_get_new_fail, Toast.LENGTH_LONG).show();
				break;
			case 3:
				activity.hideProgress();
				// The login is saved, the dashboard started and the request queue's user set, all
				// before this screen finishes.
				activity.saveLogin();
				Intent openHome = new Intent(activity, DashBoardActivity.class);
				activity.startActivity(openHome);
				ChooseServerActivity.notifyLoggedIn(activity);
				RequestQueue.setCurrentUser(GlobalConfig.account.name);
				activity.finish();
				break;
			case 4:
				activity.hideProgress();
				if (msg.obj != null)
					Toast.makeText(activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(activity.getApplicationContext(), R.string.login_failed, Toast.LENGTH_LONG).show();
				// After a failed login the connection is closed, so the next attempt starts fresh.
				ServerManager.getInstance().disconnect();
				break;
			case 113:
				activity.hideProgress();
				Toast.makeText(activity.getApplicationContext(), R.string.login_connection_failed, Toast.LENGTH_LONG).show();
				break;
			case 45:
				activity.hideProgress();
				break;
			default:
				break;
			}
		}
	}

}
