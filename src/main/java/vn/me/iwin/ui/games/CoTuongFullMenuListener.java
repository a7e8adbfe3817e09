/*
 * Forwards a tap in Cờ tướng's owner menu to a fresh OwnerActionListener with all four arguments
 * unchanged, so the list position decides the action there.
 */
package vn.me.iwin.ui.games;

import android.view.View;
import android.widget.AdapterView;

/** Cờ tướng dialog 10, the owner's actions on a player, as OwnerActionListener. */
final class CoTuongFullMenuListener implements AdapterView.OnItemClickListener {
	private CoTuongBoardActivity activity;

	CoTuongFullMenuListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		new OwnerActionListener(activity).onItemClick(parent, view, position, id);
	}
}
