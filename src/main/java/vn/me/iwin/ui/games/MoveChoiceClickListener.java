/*
 * Turns a tap on a choice menu entry into a choice request built from the activity's game session
 * state and type, then closes the check-cards menu.
 */
package vn.me.iwin.ui.games;

import android.view.View;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.ui.views.MenuItem2;

final class MoveChoiceClickListener implements View.OnClickListener {
	private XiDachBoardActivity activity;
	private MenuItem2 choices;

	MoveChoiceClickListener(XiDachBoardActivity activity, MenuItem2 choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public final void onClick(View v) {
		String choice = choices.getTitle();

		// A title equal to the common_xet_het string sends seat -1. Any other title is looked up
		// as a player name, and an unknown name (-1) sends nothing, though the menu still closes.
		if (choice.equals(activity.getString(R.string.common_xet_het))) {
			GameRequests.sendChoice(activity.gameSession.state,
					activity.gameSession.type, -1);
		} else {
			int seat = activity.getPlayerIdByName(choice);
			if (seat != -1) {
				GameRequests
						.sendChoice(activity.gameSession.state,
								activity.gameSession.type, seat);
			}
		}
		activity.checkCardsMenu.dismiss();
	}
}
