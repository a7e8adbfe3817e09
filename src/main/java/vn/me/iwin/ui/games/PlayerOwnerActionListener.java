/*
 * Forwards taps on Tetris's owner actions to a new OwnerActionListener, which reads the board's
 * selectedPlayerId as the target.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/** Tetris dialog 10, the owner's actions on a player, as OwnerActionListener. */
final class PlayerOwnerActionListener implements AdapterView.OnItemClickListener {
	private TetrisBoardActivity activity;

	PlayerOwnerActionListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		new OwnerActionListener(activity).onItemClick(parent, view, position, id);
	}
}
