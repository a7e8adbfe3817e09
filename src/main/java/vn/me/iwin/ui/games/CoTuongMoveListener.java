/*
 * Forwards touched cells to CoTuongBoardActivity: onDown as onCellSelected and onUp as
 * onCellReleased.
 */
package vn.me.iwin.ui.games;

/** The Cờ tướng board's touches, as points (x = column, y = row), to the activity. */
public class CoTuongMoveListener {
	private final CoTuongBoardActivity activity;

	CoTuongMoveListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	/** Touches before the first game (no MoveHelper yet) are dropped. */
	public final void onDown(int x, int y) {
		if (activity.moveHelper != null) {
			activity.onCellSelected(x, y);
		}
	}

	/**
	 * Uses the same guard as onDown, so with no moveHelper a release is dropped too.
	 */
	public final void onUp(int x, int y) {
		if (activity.moveHelper != null) {
			activity.onCellReleased(x, y);
		}
	}
}
