package vn.me.iwin.ui.games;

import android.content.Intent;
import android.view.View;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.ui.TopRateActivity;

/** Caro invite menu: opens the strongest players of this game. */
final class InviteStrongestItemListener implements View.OnClickListener {
	private CaroBoardActivity activity;

	InviteStrongestItemListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TopRateActivity.class);
		intent.putExtra("extra_id", (int) GlobalConfig.mode);
		intent.putExtra("extra_name", activity.getString(R.string.tien_len_strongest_player_title));
		activity.startActivity(intent);
		activity.inviteMenu.dismiss();
	}
}
