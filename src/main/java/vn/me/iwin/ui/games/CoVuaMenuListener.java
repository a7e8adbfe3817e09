/*
 * Passes only the tapped position to PlayerActionListener.act with the Cờ vua activity. The
 * parent, view and id arguments are unused.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/** Cờ vua dialog 9, actions on a player, as PlayerActionListener. */
final class CoVuaMenuListener implements AdapterView.OnItemClickListener {
	private CoVuaBoardActivity activity;

	CoVuaMenuListener(CoVuaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		PlayerActionListener.act(activity, position);
	}
}
