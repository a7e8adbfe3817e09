/*
 * Sends the Caro turn time picked from dialog 2's list and then closes that dialog.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/** Caro dialog 2: item 0, 1, 2 of R.array.setting_time sets a turn time of 20, 30 or 40 s. */
final class TimeChoiceListener implements AdapterView.OnItemClickListener {
	private CaroBoardActivity activity;

	TimeChoiceListener(CaroBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position maps linearly to seconds, 20 + 10 * position, so item 2 gives 40; the value
		// goes out as a byte.
		GameRequests.setTurnTime(activity.session.state, activity.session.type, (byte) (20 + 10 * position));
		activity.dismissDialog(2);
	}
}
