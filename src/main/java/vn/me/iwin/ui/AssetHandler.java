/*
 * Handler registered by the assets screen for its replies, plus local message 79. It writes the
 * received list into activity.assets and hands it to the static updater.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Assets screen replies: 40 code 2 lists the assets; 79 (posted by the image callback) redraws
 * the rows once an icon is stored.
 */
final class AssetHandler extends Handler {

	private AssetActivity activity;

	AssetHandler(AssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 40:
			// Other codes of reply 40 are ignored.
			if (msg.arg1 == 2) {
				activity.assets = (ArrayList) msg.obj;
				AssetActivity.updateAssetList(activity, activity.assets);
			}
			break;
		case 79:
			// invalidateViews rebinds the visible rows, so they read the newly stored icon.
			activity.listView.invalidateViews();
			break;
		}
	}
}
