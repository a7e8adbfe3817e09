/*
 * Keeps the Cờ tướng position in board and draws grid, pieces and markers from it. movePiece lifts
 * a piece off its point at once, queues a CoTuongMove in pendingMoves and slides a bitmap copy.
 * After SLIDE_MS, animHandler (CoTuongHandler) ends the slide, and finishMove hands off to
 * moveTask (CoTuongMoveHandler). flipped changes only the screen mapping in centreX and centreY
 * and in touch handling, never the board indices. Touches go to the listener as board points.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.me.iwin.policy.PolicyTask;
import vn.me.iwin.ui.games.CoTuongMoveListener;
import vn.me.iwin.util.ViewUtils;

/**
 * The Cờ tướng board: 10 rows by 9 columns of points, row 0 at black's side. board[row][col] is a
 * piece code, -1 for none: 0 general, 1 advisor, 2 elephant, 3 horse, 4 chariot, 5 cannon, 6
 * soldier for red, the same plus 7 for black. Pieces are discs labelled with their letter. A move
 * slides the piece (animImage) and writes the board when the slide ends. When flipped, black's
 * side is drawn at the bottom.
 */
public class CoTuongOnBoardView extends View {
	/**
	 * Indexed by piece % 7, so red 4 and black 11 both draw "R".
	 */
	static final String LETTERS = "GAEHRCS";
	/**
	 * Back-rank piece codes from column 0 to 8: chariot, horse, elephant, advisor, general, then
	 * the mirror.
	 */
	private static final int[] BACK_RANK = { 4, 3, 2, 1, 0, 1, 2, 3, 4 };
	private static final long SLIDE_MS = 200;

	int[][] board = new int[10][9];
	final ArrayList<CoTuongMove> pendingMoves = new ArrayList<CoTuongMove>();
	Bitmap animImage;
	int lastRow = -1;
	int lastCol = -1;
	/**
	 * onDraw rings lastRow and lastCol, and resume resets all three to -1.
	 */
	int lastPiece = -1;

	private final Handler animHandler = new CoTuongHandler(this);
	private final PolicyTask moveTask = new CoTuongMoveHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CoTuongMoveListener listener;
	private boolean flipped;
	private int selectedRow = -1;
	private int selectedCol = -1;
	private float animFromX, animFromY, animToX, animToY;
	private long animStart;

	public CoTuongOnBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills the starting position so the board has pieces before any game call.
		resume();
	}

	public final void setMoveListener(CoTuongMoveListener listener) {
		this.listener = listener;
	}

	/** A new game: the pieces in their starting places. */
	public final void startGame() {
		resume();
	}

	/** Back to the idle board: starting position, no selection, no last move. */
	public final void resume() {
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 9; c++) {
				board[r][c] = -1;
			}
		}
		for (int c = 0; c < 9; c++) {
			board[0][c] = BACK_RANK[c] + 7;
			board[9][c] = BACK_RANK[c];
		}
		for (int c = 0; c < 9; c += 2) {
			// Soldiers stand on columns 0, 2, 4, 6 and 8, black on row 3 and red on row 6.
			board[3][c] = 6 + 7;
			board[6][c] = 6;
		}
		// Cannons go on columns 1 and 7 of rows 2 (black) and 7 (red).
		board[2][1] = board[2][7] = 5 + 7;
		board[7][1] = board[7][7] = 5;
		pendingMoves.clear();
		lastRow = lastCol = lastPiece = -1;
		selectedRow = selectedCol = -1;
		invalidate();
	}

	public final void setFlipped(boolean flipped) {
		this.flipped = flipped;
		invalidate();
	}

	public final int pieceAt(int row, int col) {
		return isInBoard(row, col) ? board[row][col] : -1;
	}

	/** Marks the selected piece; -1 clears the mark. */
	public final void setSelected(int row, int col) {
		selectedRow = row;
		selectedCol = col;
		invalidate();
	}

	final boolean isInBoard(int row, int col) {
		return row >= 0 && row < 10 && col >= 0 && col < 9;
	}

	/** Slides the piece from one point to another; the board takes it when the slide ends. */
	public final void movePiece(int fromRow, int fromCol, int toRow, int toCol) {
		// A slide still running is ended first: its timer is removed and finishMove is called, so
		// its pending write lands before the new move starts.
		if (animImage != null) {
			animHandler.removeMessages(1);
			ViewUtils.recycleImage(animImage);
			finishMove();
		}
		if (!isInBoard(fromRow, fromCol)) {
			return;
		}
		// The source point is cleared now so the piece is not drawn at its origin while its copy
		// slides. The target is written only when the slide ends.
		int piece = board[fromRow][fromCol];
		board[fromRow][fromCol] = -1;
		pendingMoves.add(new CoTuongMove(toRow, toCol, piece));
		float cell = cellSize();
		// At least 1 px per side, because Bitmap.createBitmap rejects a zero size, as happens
		// before layout.
		animImage = Bitmap.createBitmap(Math.max(1, (int) cell), Math.max(1, (int) cell), Bitmap.Config.ARGB_8888);
		drawPiece(new Canvas(animImage), piece, cell / 2, cell / 2, cell);
		animFromX = centreX(fromCol);
		animFromY = centreY(fromRow);
		animToX = centreX(toCol);
		animToY = centreY(toRow);
		animStart = SystemClock.uptimeMillis();
		animHandler.sendEmptyMessageDelayed(1, SLIDE_MS);
		invalidate();
	}

	/** The slide is over: the board takes the piece. */
	final void finishMove() {
		animImage = null;
		moveTask.onComplete();
	}

	private float cellSize() {
		// The larger fitting square cell. In a 450x600 view that is min(50, 60) = 50, so the board
		// fills 450x500 from the top-left.
		return Math.min(getWidth() / 9f, getHeight() / 10f);
	}

	private float centreX(int col) {
		// With cell 50, column 2 is at 2.5 * 50 = 125. When flipped it is at (8 - 2 + 0.5) * 50 =
		// 325.
		return ((flipped ? 8 - col : col) + 0.5f) * cellSize();
	}

	private float centreY(int row) {
		return ((flipped ? 9 - row : row) + 0.5f) * cellSize();
	}

	private void drawPiece(Canvas canvas, int piece, float x, float y, float cell) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(240, 220, 170));
		canvas.drawCircle(x, y, cell * 0.45f, paint);
		paint.setColor(piece < 7 ? Color.RED : Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(x, y, cell * 0.45f, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(cell * 0.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The y + 0.18 * cell baseline roughly centres the letter in the disc.
		canvas.drawText(String.valueOf(LETTERS.charAt(piece % 7)), x, y + cell * 0.18f, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		// Before layout the cell is 0, and nothing is drawn.
		if (cell <= 0) {
			return;
		}
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.STROKE);
		for (int r = 0; r < 10; r++) {
			canvas.drawLine(centreX(0), centreY(r), centreX(8), centreY(r), paint);
		}
		for (int c = 0; c < 9; c++) {
			// The river between rows 4 and 5 breaks the inner files.
			boolean edge = c == 0 || c == 8;
			canvas.drawLine(centreX(c), centreY(0), centreX(c), centreY(edge ? 9 : 4), paint);
			if (!edge) {
				canvas.drawLine(centreX(c), centreY(5), centreX(c), centreY(9), paint);
			}
		}
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 9; c++) {
				if (board[r][c] >= 0) {
					drawPiece(canvas, board[r][c], centreX(c), centreY(r), cell);
				}
			}
		}
		// The order is grid, pieces, last-move ring in blue, selection ring in green, then the
		// sliding piece on top of all.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		if (lastRow >= 0) {
			canvas.drawCircle(centreX(lastCol), centreY(lastRow), cell * 0.5f, paint);
		}
		if (selectedRow >= 0) {
			paint.setColor(Color.GREEN);
			canvas.drawCircle(centreX(selectedCol), centreY(selectedRow), cell * 0.5f, paint);
		}
		if (animImage != null) {
			// t runs from 0 to 1 over SLIDE_MS. At 100 ms the copy is halfway, and the cell / 2
			// moves the bitmap's corner so its centre is on the path.
			float t = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) SLIDE_MS);
			canvas.drawBitmap(animImage, animFromX + (animToX - animFromX) * t - cell / 2,
					animFromY + (animToY - animFromY) * t - cell / 2, null);
			// Keeps redrawing about every 20 ms while a slide runs. The frames stop once
			// finishMove clears animImage.
			postInvalidateDelayed(20);
		}
	}

	/** Touch down and up are reported as points (x = column, y = row) of the board. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cell = cellSize();
		if (listener == null || cell <= 0) {
			return false;
		}
		// Points are not range-checked here. Touches below row 9 in a tall view reach the listener
		// as they are, and pieceAt returns -1 for them.
		int col = (int) (event.getX() / cell);
		int row = (int) (event.getY() / cell);
		// With cell 50, a touch at x 130 gives column 2, and when flipped column 8 - 2 = 6.
		if (flipped) {
			col = 8 - col;
			row = 9 - row;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onDown(col, row);
				return true;
			case MotionEvent.ACTION_UP:
				listener.onUp(col, row);
				return true;
			default:
				return true;
		}
	}
}
