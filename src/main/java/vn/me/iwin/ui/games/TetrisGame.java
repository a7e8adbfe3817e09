/*
 * Runs the falling-piece game on the client. The activity's timer calls tick() and the buttons
 * call the move methods; each accepted move replaces current with a moved copy and sends it and
 * its ghost to the view. A piece that can no longer fall is locked into rows, full rows are
 * deleted and counted, and the server gets the cleared count and any new height before the next
 * piece spawns. Server commands add or delete bottom rows; anything that no longer fits ends the
 * game through gameOver().
 */
package vn.me.iwin.ui.games;

import java.util.ArrayList;
import java.util.Random;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.CellGrid;
import vn.me.iwin.model.Tetromino;
import vn.me.iwin.model.Vec3;
import vn.me.iwin.ui.views.TerisOnBoardView;

/**
 * The falling game the client runs: a 10 by 20 well (rows[1..20], row 1 at the top), the falling
 * piece and the next one. Cleared rows, the well's height and game over go to the server, which
 * sends back the opponent's height, rows to add or delete, and the speed.
 */
public class TetrisGame {
	private static final int ROWS = 20;

	private final TetrisBoardActivity activity;
	private final TerisOnBoardView view;
	private final Random random = new Random();

	/**
	 * Slot 0 is created but never used: fits rejects z below 1 and every scan starts at 1.
	 */
	final CellGrid[] rows = new CellGrid[ROWS + 1];
	Tetromino current;
	private Tetromino next;
	boolean running;
	/**
	 * Height last sent to the server, so reportHeight sends only changes.
	 */
	private int height;

	final Stats stats = new Stats();
	byte level = 1;
	/** Gravity period in ms: 1000 at level 1, 100 less per level, at least 100. */
	long tickDelay = 1000;

	/** Rows cleared by this account in the current game. */
	static final class Stats {
		int rowCount;

		final int getRowCount() {
			return rowCount;
		}
	}

	public TetrisGame(TetrisBoardActivity activity, TerisOnBoardView view) {
		this.activity = activity;
		this.view = view;
		clearRows();
	}

	private void clearRows() {
		for (int i = 0; i <= ROWS; i++) {
			rows[i] = new CellGrid();
		}
		height = 0;
	}

	final void setLevel(byte level) {
		this.level = level;
		// Level 5 gives 1000 - 400 = 600 ms; from level 10 on the result is 100.
		tickDelay = Math.max(100, 1000 - 100 * (level - 1));
	}

	/** A new game: empty well, row count 0, first piece falling. The activity posts the first tick. */
	final void start() {
		clearRows();
		stats.rowCount = 0;
		view.setPieces(rows);
		next = new Tetromino(random.nextInt(7), 0, 3, 1);
		running = true;
		spawn();
	}

	final void stopTimer() {
		running = false;
		// Pending gravity (-2) and held-button (-3) messages are removed, and TimerHandler ignores
		// any that arrive while running is false.
		activity.timerHandler.removeMessages(-2);
		activity.timerHandler.removeMessages(-3);
	}

	/** Drops the falling piece and its ghost; the well stays on screen until "continue". */
	final void resetGame() {
		running = false;
		current = null;
		view.setCurrentPiece(null);
		view.setGhostPiece(null);
	}

	/** The gravity tick: one row down, or lock the piece where it lies. */
	final void tick() {
		if (running && !move(0, 1, 0)) {
			lock();
		}
	}

	final boolean moveLeft() {
		return move(-1, 0, 0);
	}

	final boolean moveRight() {
		return move(1, 0, 0);
	}

	final boolean rotate() {
		return move(0, 0, 1);
	}

	final void moveDown() {
		tick();
	}

	/** Hard drop: straight down to the ghost position, then lock. */
	final void drop() {
		if (running) {
			while (move(0, 1, 0)) {
			}
			lock();
		}
	}

	/** Moves or turns the falling piece if the result fits; returns whether it did. */
	private boolean move(int columns, int down, int turns) {
		if (!running || current == null) {
			return false;
		}
		// moved yields a new piece, so current stays untouched when the result does not fit.
		Tetromino moved = current.moved(columns, down, turns);
		if (!fits(moved)) {
			return false;
		}
		current = moved;
		view.setCurrentPiece(current);
		view.setGhostPiece(ghost());
		return true;
	}

	private boolean fits(Tetromino piece) {
		for (Vec3 cell : piece.cells) {
			// y is the column 0..9 and z the row 1..20; a cell outside the well or on an occupied
			// cell fails.
			if (cell.y < 0 || cell.y > 9 || cell.z < 1 || cell.z > ROWS || rows[cell.z].cells[cell.y] != null) {
				return false;
			}
		}
		return true;
	}

	private Tetromino ghost() {
		Tetromino ghost = current;
		// Steps one row down while the piece still fits; a piece that cannot fall is its own
		// ghost.
		while (fits(ghost.moved(0, 1, 0))) {
			ghost = ghost.moved(0, 1, 0);
		}
		return ghost;
	}

	private void spawn() {
		current = next;
		next = new Tetromino(random.nextInt(7), 0, 3, 1);
		activity.nextImage.setImageBitmap(view.renderPreview(next));
		if (!fits(current)) {
			gameOver();
			return;
		}
		view.setCurrentPiece(current);
		view.setGhostPiece(ghost());
	}

	/** Writes the piece into the well, clears full rows, reports them and the height, spawns the next. */
	private void lock() {
		for (Vec3 cell : current.cells) {
			rows[cell.z].cells[cell.y] = cell.clone();
		}
		current = null;
		view.setCurrentPiece(null);
		view.setGhostPiece(null);
		ArrayList<Integer> full = new ArrayList<Integer>();
		for (int z = 1; z <= ROWS; z++) {
			if (rows[z].isFull()) {
				full.add(z);
			}
		}
		if (!full.isEmpty()) {
			int[] removed = new int[full.size()];
			for (int i = 0; i < removed.length; i++) {
				removed[i] = full.get(i);
			}
			// The view gets the well with the full rows still in place, plus their list, before
			// they are deleted.
			view.setPieces(rows);
			view.setRemovedRows(removed);
			deleteRows(removed);
			stats.rowCount += removed.length;
			activity.selfTimeView.setText(activity.getText(R.string.tetris_row) + " " + stats.rowCount);
			GameRequests.reportTetrisRows(activity.gameSession.state, activity.gameSession.type, (byte) removed.length);
		}
		view.setPieces(rows);
		reportHeight();
		spawn();
	}

	/** Removes the given rows and lets the rows above them fall. */
	private void deleteRows(int[] removed) {
		CellGrid[] kept = new CellGrid[ROWS + 1];
		int to = ROWS;
		// Walks up from the bottom packing kept rows into the highest slots, so to ends at the
		// highest slot left empty. Removing only row 20: rows 19..1 land in slots 20..2, to ends
		// at 1, and row 1 becomes a new empty row.
		for (int z = ROWS; z >= 1; z--) {
			boolean gone = false;
			for (int r : removed) {
				gone |= r == z;
			}
			if (!gone) {
				kept[to--] = rows[z];
			}
		}
		for (int z = ROWS; z >= 1; z--) {
			rows[z] = z > to ? kept[z] : new CellGrid();
			// Every row, moved or new, is given its new index through sendToCells.
			rows[z].sendToCells(z);
		}
	}

	/** Server (80, id 0): deletes count rows from the bottom. */
	final void deleteRows(int count) {
		if (count > 0) {
			// The count is capped at 20; count 3 removes rows 20, 19 and 18.
			int[] removed = new int[Math.min(count, ROWS)];
			for (int i = 0; i < removed.length; i++) {
				removed[i] = ROWS - i;
			}
			deleteRows(removed);
			view.setPieces(rows);
			reportHeight();
		}
	}

	/**
	 * Server (80, id 0): pushes the well up by count rows and fills the bottom with gray rows, each
	 * with one hole at the column holes[i]. Tiles pushed out of the top end the game.
	 */
	final void addRows(byte count, byte[] holes) {
		// Any tile in the top count rows would be pushed out, so it ends the game before anything
		// moves.
		for (int z = 1; z <= count; z++) {
			for (Vec3 cell : rows[z].cells) {
				if (cell != null) {
					gameOver();
					return;
				}
			}
		}
		for (int z = 1; z <= ROWS; z++) {
			// Each row takes the one count below it; with count 2, rows[1] takes rows[3], rows[18]
			// takes rows[20], and rows 19 and 20 are new.
			rows[z] = z + count <= ROWS ? rows[z + count] : new CellGrid();
			if (z > ROWS - count) {
				for (int col = 0; col < 10; col++) {
					// holes needs at least count entries: with count 2, row 19 uses holes[0] and
					// row 20 holes[1].
					if (col != holes[z - (ROWS - count) - 1]) {
						rows[z].cells[col] = new Vec3(7, col, z);
					}
				}
			}
			rows[z].sendToCells(z);
		}
		// The falling piece is lifted with the well, as far as the top allows.
		for (int lift = 0; current != null && !fits(current) && lift < count; lift++) {
			current = current.moved(0, -1, 0);
		}
		if (current != null && !fits(current)) {
			gameOver();
			return;
		}
		view.setPieces(rows);
		if (current != null) {
			view.setCurrentPiece(current);
			view.setGhostPiece(ghost());
		}
		reportHeight();
	}

	/** Server (80, id 1): the opponent's well height, shown by the view's side strip. */
	final void applyHeight(byte height) {
		view.setOpponentHeight(height);
	}

	private void reportHeight() {
		int top = 0;
		// The loop ends on the highest filled row, so top counts rows from there to the bottom: a
		// highest tile in row 18 gives 3.
		for (int z = ROWS; z >= 1; z--) {
			for (Vec3 cell : rows[z].cells) {
				if (cell != null) {
					top = ROWS + 1 - z;
				}
			}
		}
		if (top != height) {
			height = top;
			GameRequests.reportTetrisHeight(activity.gameSession.state, activity.gameSession.type, (byte) height);
		}
	}

	private void gameOver() {
		stopTimer();
		current = null;
		GameRequests.reportTetrisGameOver(activity.gameSession.state, activity.gameSession.type);
	}
}
