/*
 * Opens TopRateActivity with the current GlobalConfig mode as extra_id and the strongest-player
 * title as extra_name, then dismisses the invite menu.
 */
package vn.me.iwin.ui.games;

import android.content.Intent;
import android.view.View;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.TopRateActivity;

/**
 * Listen click on TopRate menu item.
 */
final class TopRateClickListener implements View.OnClickListener {
	private XiDachBoardActivity activity;

	TopRateClickListener(XiDachBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TopRateActivity.class);
		// The mode is cast to int, so the receiving activity must read extra_id as an int extra.
		intent.putExtra("extra_id", (int) GlobalConfig.mode);
		intent.putExtra("extra_name",
				activity.getString(R.string.tien_len_strongest_player_title));
		activity.startActivity(intent);
		activity.inviteMenu.dismiss();
	}
}
