/*
 * Keeps ten Vec3 slots, all null at first and filled by callers through the public array.
 * sendToCells repositions each occupied slot, and isFull is true only when no slot is null. Each
 * schedule method raises a pending flag and sets a row bound, and applyPending clears the flag and
 * sets the same bound again.
 */
package vn.me.iwin.model;

public final class CellGrid {
	public Vec3[] cells = new Vec3[10];
	private int startRow = -1;
	private int endRow = -1;
	private boolean pendingStart = false;
	private boolean pendingEnd = false;

	public CellGrid() {
		int i = 0;
		while (i < cells.length) {
			cells[i] = null;
			++i;
		}
	}

	public final void scheduleStart() {
		pendingStart = true;
		startRow = 0;
	}

	public final void sendToCells(int p_z) {
		int i = 0;
		while (i < cells.length) {
			if (cells[i] != null) {
				// The slot index becomes y: slot 3 with p_z 7 ends at (3, 7).
				cells[i].setPosition(i, p_z);
			}
			++i;
		}
	}

	public final void scheduleEnd() {
		pendingEnd = true;
		endRow = cells.length - 1;
	}

	public final void applyPending() {
		if (pendingStart) {
			pendingStart = false;
			startRow = 0;
		}
		if (pendingEnd) {
			pendingEnd = false;
			endRow = cells.length - 1;
		}
	}

	public final boolean isFull() {
		int i = 0;
		while (i < cells.length) {
			if (cells[i] == null) {
				return false;
			}
			++i;
		}
		return true;
	}
}
