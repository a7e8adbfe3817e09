package vn.me.iwin.ui.games;

import android.view.View;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.BoardActions;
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
		String choice = choices.getText();

		// Text matching the common_xet_het string is sent as seat -1; any other text is looked up
		// as a player name.
		if (choice.equals(activity.getString(R.string.common_xet_het))) {
			BoardActions.sendChoice(((XiDachBoardActivity) this.activity).gameSession.boardId,
					((XiDachBoardActivity) this.activity).gameSession.playerId, -1);
		} else {
			int seat = ((XiDachBoardActivity) this.activity).getSeatOfPlayer(choice);
			// A name with no seat sends nothing, but the menu is still dismissed below.
			if (seat != -1) {
				BoardActions
						.sendChoice(((XiDachBoardActivity) this.activity).gameSession.boardId,
								((XiDachBoardActivity) this.activity).gameSession.playerId, seat);
			}
		}
		((XiDachBoardActivity) this.activity).checkCardsMenu.dismiss();
	}
}
