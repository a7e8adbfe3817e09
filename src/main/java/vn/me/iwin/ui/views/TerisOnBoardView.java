/*
 * Draws a 10-column by 20-row block-puzzle board, with tile bitmaps scaled to a cell size taken
 * from the display height and a side strip counting pending lines. Board state is pushed in
 * through setters for the settled pieces, the current piece, the ghost piece and the pending
 * count. The piece setters invalidate only the cells they change. setRemovedRows snapshots the
 * pieces without the cleared rows and draws explosion frames over those rows, posting message 1 to
 * a handler that drives the animation. Touches become swipes and taps that are forwarded to a
 * BoardListener. In each Vec3 cell, x is the tile index, y the column and z the 1-based row.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.CellGrid;
import vn.me.iwin.model.Tetromino;
import vn.me.iwin.model.Vec3;
import vn.me.iwin.policy.BoardListener;
import vn.me.iwin.util.BitmapUtil;

public class TerisOnBoardView extends View {

	int boardWidth;
	/**
	 * Set once from the display height: for height 800, (800 - 6) / 20 = 39, which makes
	 * boardWidth 39 * 11 + 6 = 435.
	 */
	int cellSize;

	/**
	 * While non-null, onDraw shows pieceCopies and explosion frames instead of pieces.
	 */
	int[] removedRows;

	Handler animHandler;

	/**
	 * Index into explodeFrames, so it must stay within 0 to 3.
	 */
	int explodeIndex;
	private int pendingLines;
	private int displayHeight;
	private boolean touchActive;
	private boolean swiped;

	private ArrayList tileBitmaps;

	private Bitmap[] explodeFrames;
	private BoardListener listener;

	private Paint paint;
	private Tetromino previewPiece;
	private Tetromino currentPiece;
	private CellGrid[] pieces;
	/**
	 * Deep copy of pieces made by setRemovedRows, with the entries at the removed row indexes set
	 * to null.
	 */
	CellGrid[] pieceCopies;
	private Tetromino ghostPiece;
	private Bitmap movedIcon;
	private Context context;
	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;

	/**
	 * Measured in cells: a drag of 0.6 * cellSize counts as one move.
	 */
	private final float swipeThreshold = 0.6f;
	private final float fastSwipeThreshold = 1.5f;
	/**
	 * Milliseconds between down and up for a touch to count as a tap.
	 */
	private final int tapTimeout = 200;
	private final int margin = 3;
	private final int[] tileResIds = { R.drawable.teris_brick_yellow, R.drawable.teris_brick_bluish, R.drawable.teris_brick_blue,
			R.drawable.teris_brick_green, R.drawable.teris_brick_green_litle, R.drawable.teris_brick_purple, R.drawable.teris_brick_red,
			R.drawable.teris_brick_gray };
	private final int cols = 10;
	private final int rows = 20;
	private final int moveStep = 1;
	private final int columnCount = 10;
	private final int explodeFrameCount = 4;

	public TerisOnBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		explodeIndex = 0;
		animHandler = new BoardHandler(this);
		ghostPiece = null;
		touchActive = false;
		swiped = false;
		this.context = context;
		initTileBitmaps();
	}

	/**
	 * For example, row 2 with cellSize 39 invalidates y from 81 to 120 across the whole board
	 * width.
	 */
	static void invalidateRow(TerisOnBoardView view, int row) {
		int top = view.cellSize * row + view.margin;
		view.invalidate(0, top, view.boardWidth, view.cellSize + top);
	}

	static int resetExplodeIndex(TerisOnBoardView view) {
		view.explodeIndex = 0;
		return 0;
	}

	static int[] clearRemovedRows(TerisOnBoardView view) {
		view.removedRows = null;
		return null;
	}

	static CellGrid[] clearPieceCopies(TerisOnBoardView view) {
		view.pieceCopies = null;
		return null;
	}

	private void initTileBitmaps() {
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setColor(Color.GRAY);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		displayHeight = display.getHeight();
		cellSize = (displayHeight - margin * 2) / this.rows;
		// One extra cell of width holds the pending-lines strip to the right of the grid.
		this.boardWidth = cellSize * (this.columnCount + 1) + margin * 2;
		this.tileBitmaps = new ArrayList();
		// The list order follows tileResIds, so a cell's x value and a piece type both index into
		// it; index 6 draws the pending strip.
		for (int resId : this.tileResIds) {
			this.tileBitmaps.add(BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(this.context.getResources(), resId), this.cellSize,
					this.cellSize, false));
		}

		movedIcon = BitmapUtil
				.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_moved), cellSize, cellSize, false);

		explodeFrames = new Bitmap[explodeFrameCount];
		explodeFrames[0] = BitmapUtil.resize(new Matrix(),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.teris_asteroid_explode1), cellSize, cellSize, false);
		explodeFrames[1] = BitmapUtil.resize(new Matrix(),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.teris_asteroid_explode2), cellSize, cellSize, false);
		explodeFrames[2] = BitmapUtil.resize(new Matrix(),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.teris_asteroid_explode3), cellSize, cellSize, false);
		explodeFrames[3] = BitmapUtil.resize(new Matrix(),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.teris_asteroid_explode4), cellSize, cellSize, false);
	}

	public final void requestRotate() {
		if (listener != null) {
			listener.rotate();
		}
	}

	public final void setPendingLines(int lines) {
		this.pendingLines = lines;
		// Only the right-hand strip, one cell wide and the full display height, is redrawn.
		invalidate(this.boardWidth - this.cellSize - this.margin, 0, this.boardWidth, this.displayHeight);
	}

	/**
	 * Invalidates the old piece's cells, then the new piece's cells, so only those squares redraw.
	 * z - 1 turns the 1-based row into a 0-based one.
	 */
	public final void setCurrentPiece(Tetromino piece) {
		if (currentPiece != null) {
			for (Vec3 cell : currentPiece.cells) {
				if (cell != null) {
					int left = this.margin + cell.y * cellSize;
					int top = this.margin + (cell.z - 1) * cellSize;
					int right = left + cellSize;
					int bottom = top + cellSize;
					invalidate(left, top, right, bottom);
				}
			}
		}

		currentPiece = piece;

		if (currentPiece != null) {
			for (Vec3 cell : currentPiece.cells) {
				if (cell != null) {
					int left = this.margin + cell.y * cellSize;
					int top = this.margin + (cell.z - 1) * cellSize;
					int right = left + cellSize;
					int bottom = top + cellSize;
					invalidate(left, top, right, bottom);
				}
			}
		}
	}

	public final void setListener(BoardListener listener) {
		this.listener = listener;
	}

	public final void setRemovedRows(int[] removedRows) {
		this.removedRows = removedRows;

		if (pieces != null) {
			// Copies each Vec3, so the snapshot drawn during the explosion is unaffected by later
			// changes to pieces.
			pieceCopies = new CellGrid[pieces.length];
			for (int i = 0; i < pieces.length; i++) {
				CellGrid source = pieces[i];
				CellGrid copy = pieceCopies[i] = new CellGrid();
				if (source != null && source.cells != null) {
					copy.cells = new Vec3[source.cells.length];
					for (int j = 0; j < source.cells.length; j++) {
						Vec3 cell = source.cells[j];
						if (cell != null) {
							copy.cells[j] = new Vec3(cell.x, cell.y, cell.z);
						}
					}
				}
			}
		}

		if (pieceCopies != null) {
			// Each removed row value is used as an index into pieceCopies, so it must be within
			// the pieces array length.
			for (int row : removedRows) {
				pieceCopies[row] = null;
			}
		}

		// Starts the explosion animation through message 1 after 10 ms.
		animHandler.sendEmptyMessageDelayed(1, 10L);

		invalidate();
	}

	public final void setPieces(CellGrid[] board) {
		this.pieces = board;
		invalidate();
	}

	/**
	 * Renders the piece's first rotation, SHAPES[type][0], into a 4 by 4 cell bitmap, drawing the
	 * type's tile wherever the shape holds 1.
	 */
	public final Bitmap renderPreview(final Tetromino piece) {
		this.previewPiece = piece;
		Bitmap previewBitmap = Bitmap.createBitmap(cellSize * 4, cellSize * 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(previewBitmap);
		int[][] layout = Tetromino.SHAPES[piece.getType()][0];

		for (int row = 0; row < 4; row++) {
			int top = row * cellSize;
			for (int col = 0; col < 4; col++) {
				int left = col * cellSize;
				if (layout[row][col] == 1) {
					canvas.drawBitmap((Bitmap) tileBitmaps.get(piece.getType()), left, top, paint);
				}
			}
		}

		return previewBitmap;
	}

	public final void requestDrop() {
		if (listener != null) {
			listener.drop();
		}
	}

	public final void requestHold() {
		if (listener != null) {
			listener.hold();
		}
	}

	public final void requestPause() {
		if (listener != null) {
			listener.pause();
		}
	}

	public final void setGhostPiece(Tetromino piece) {
		if (ghostPiece != null) {
			for (Vec3 cell : ghostPiece.cells) {
				if (cell != null) {
					int left = this.margin + cell.y * cellSize;
					int top = this.margin + (cell.z - 1) * cellSize;
					int right = left + cellSize;
					int bottom = top + cellSize;
					invalidate(left, top, right, bottom);
				}
			}
		}

		ghostPiece = piece;

		if (ghostPiece != null) {
			for (Vec3 cell : ghostPiece.cells) {
				if (cell != null) {
					int left = this.margin + cell.y * cellSize;
					int top = this.margin + (cell.z - 1) * cellSize;
					int right = left + cellSize;
					int bottom = top + cellSize;
					invalidate(left, top, right, bottom);
				}
			}
		}
	}

	public final void moveLeft() {
		if (listener != null) {
			// Move codes: 1 is left and 2 is right; onTouchEvent also sends 3 for a downward swipe
			// and 0 for an upward one.
			listener.move(1, false);
		}
	}

	public final void moveRight() {
		if (listener != null) {
			listener.move(2, false);
		}
	}

	/** The opponent's well height, drawn as the side strip. */
	public final void setOpponentHeight(byte height) {
		// A negative byte draws no strip squares, because the draw loop then runs zero times.
		setPendingLines(height);
	}

	public final void requestMoveDown() {
		if (listener != null) {
			listener.moveDown();
		}
	}

	public final void setPreviewPiece(Tetromino piece) {
		previewPiece = piece;
	}

	/**
	 * After this, MOVE events are ignored until the next DOWN.
	 */
	public final void resetTouch() {
		swiped = false;
		touchActive = false;
	}

	public final void clearBoard() {
		pieces = null;
		currentPiece = null;
		ghostPiece = null;
		pendingLines = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws 21 horizontal lines; they stop before the side strip column.
		for (int m = 0; m <= this.rows; m++) {
			canvas.drawLine(this.margin, cellSize * m + this.margin, this.boardWidth - this.margin - cellSize, cellSize * m + this.margin,
					paint);
		}

		for (int m = 0; m <= this.columnCount; m++) {
			canvas.drawLine(cellSize * m + this.margin, this.margin, cellSize * m + this.margin, this.displayHeight - this.margin, paint);
		}

		// While an explosion is in progress, the snapshot is drawn instead of the live pieces.
		if (removedRows != null) {
			if (pieceCopies != null) {
				for (CellGrid group : pieceCopies) {
					if (group != null && group.cells != null) {
						for (Vec3 cell : group.cells) {
							if (cell != null) {
								int left = this.margin + cell.y * cellSize;
								int top = this.margin + (cell.z - 1) * cellSize;
								canvas.drawBitmap((Bitmap) tileBitmaps.get(cell.x), left, top, paint);
							}
						}
					}
				}
			}

			for (int row : removedRows) {
				for (int col = 0; col < this.columnCount; col++) {
					int left = this.margin + cellSize * col;
					// Rows are 1-based, so row r is drawn at (r - 1) * cellSize; every column of
					// the row gets the current explosion frame.
					int top = (row - 1) * cellSize + this.margin;
					canvas.drawBitmap(explodeFrames[explodeIndex], left, top, paint);
				}
			}
		} else if (pieces != null) {
			for (CellGrid group : pieces) {
				if (group != null && group.cells != null) {
					for (Vec3 cell : group.cells) {
						if (cell != null) {
							int left = this.margin + cell.y * cellSize;
							int top = this.margin + (cell.z - 1) * cellSize;
							canvas.drawBitmap((Bitmap) tileBitmaps.get(cell.x), left, top, paint);
						}
					}
				}
			}
		}

		if (currentPiece != null) {
			for (Vec3 cell : currentPiece.cells) {
				if (cell != null) {
					int left = this.margin + cellSize * cell.y;
					// moveStep is 1, so this matches the z - 1 row used elsewhere.
					int top = this.margin + (cell.z - moveStep) * cellSize;
					canvas.drawBitmap((Bitmap) tileBitmaps.get(cell.x), left, top, paint);
				}
			}
		}

		if (ghostPiece != null) {
			for (Vec3 cell : ghostPiece.cells) {
				if (cell != null) {
					int left = this.margin + cell.y * cellSize;
					int top = this.margin + (cell.z - 1) * cellSize;
					canvas.drawBitmap(movedIcon, left, top, paint);
				}
			}
		}

		// The size check guarantees index 6 exists. Squares stack up from the bottom row: i = 0 is
		// drawn at 19 * cellSize + margin.
		if (tileBitmaps != null && tileBitmaps.size() > 6) {
			for (int i = 0; i < pendingLines; i++) {
				canvas.drawBitmap((Bitmap) tileBitmaps.get(6), this.boardWidth - this.cellSize - this.margin, (rows - 1 - i) * cellSize + this.margin, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs; the size is fixed by the display-derived board size.
		setMeasuredDimension(this.boardWidth, this.displayHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			this.touchActive = true;
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up with no swipe since the down, within 200 ms; it pauses the game. UP
			// then returns false.
			if (!swiped && listener != null && System.currentTimeMillis() - touchDownTime <= tapTimeout) {
				listener.pause();
			}
			swiped = false;
			this.touchActive = false;
			handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!this.touchActive) {
				return false;
			}

			float deltaX = x - touchDownX;
			float deltaY = y - touchDownY;
			// Distance along the larger axis in cells. For example, cellSize 39, dx -30 and dy 5
			// give 0.77, which sends direction 1, not fast, because fast needs 1.5 cells (58.5
			// px).
			float swipeDistance = Math.max(Math.abs(deltaX), Math.abs(deltaY)) / cellSize;

			if (swipeDistance >= swipeThreshold) {
				int direction = 0;
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					direction = deltaX < 0.0f ? 1 : 2;
				} else {
					direction = deltaY > 0.0f ? 3 : 0;
				}
				if (listener != null) {
					// swiped is set only when a listener exists, so without one a later up can
					// still count as a tap.
					swiped = true;
					listener.move(direction, swipeDistance >= fastSwipeThreshold);
				}
				// Resetting the origin after each move makes a long drag send one move per 0.6
				// cell travelled.
				touchDownX = x;
				touchDownY = y;
			}
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}
}
