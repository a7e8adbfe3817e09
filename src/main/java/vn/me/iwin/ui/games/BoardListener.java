/*
 * Maps the Tetris board's control events onto the activity's TetrisGame, which is read afresh on
 * each call.
 */
package vn.me.iwin.ui.games;

/**
 * Tetris board touches and buttons, forwarded to the game. A two-player game has no hold and no
 * pause, so those do nothing.
 */
final class BoardListener implements vn.me.iwin.policy.BoardListener {
	private TetrisBoardActivity activity;

	BoardListener(TetrisBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void rotate() {
		activity.game.rotate();
	}

	@Override
	public final void drop() {
		activity.game.drop();
	}

	@Override
	public final void hold() {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void moveDown() {
		activity.game.moveDown();
	}

	/** 1 left, 2 right, 3 down, 0 up (turns); fast goes to the wall, or drops. */
	@Override
	public final void move(int direction, boolean fast) {
		TetrisGame game = activity.game;
		switch (direction) {
			case 0:
				game.rotate();
				break;
			case 1:
				// moveLeft always runs once, because && checks fast only after it: a slow move
				// takes one step, and a fast one repeats until moveLeft returns false.
				while (game.moveLeft() && fast) {
				}
				break;
			case 2:
				while (game.moveRight() && fast) {
				}
				break;
			case 3:
				if (fast) {
					game.drop();
				} else {
					game.moveDown();
				}
				break;
			default:
				break;
		}
	}
}
