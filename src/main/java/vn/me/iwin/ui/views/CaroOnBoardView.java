/*
 * Draws a pannable, zoomable 20 by 20 caro grid and passes taps on empty cells to a
 * CaroMoveListener. Cells equal to playerPiece are painted with playerBitmap and other pieces with
 * opponentBitmap. offsetX and offsetY pan the grid and cellSize sets the zoom. clampOffset brings
 * the last move into view and keeps the grid edges inside the view after each move or zoom.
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
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.Cell;
import vn.me.iwin.policy.CaroMoveListener;
import vn.me.iwin.util.BitmapUtil;

public class CaroOnBoardView extends View {
	final int[] caroPieceIds = new int[] { R.drawable.caro_a1, R.drawable.caro_a2, R.drawable.caro_b1, R.drawable.caro_b2, R.drawable.caro_c1, R.drawable.caro_c2, R.drawable.caro_d1, R.drawable.caro_d2,
			R.drawable.caro_e1, R.drawable.caro_e2, R.drawable.caro_f1, R.drawable.caro_f2 };

	private final int boardRows = 20;
	private final int boardCols = 20;
	private final int maxCellSize = 100;

	Context context;
	/**
	 * Indexed board[row][col]. The value -1 means empty; any other value is a caroPieceIds index.
	 */
	int[][] board;
	ArrayList cellBitmaps;
	/**
	 * Holds the column in its row field and the row in its column field, the x-then-y order that
	 * clampOffset and onDraw read it in.
	 */
	Cell lastMove;

	/**
	 * Pixel position of the grid's top-left corner in the view, which clampOffset keeps between
	 * -(grid size - view size) and 0.
	 */
	float offsetX;
	float offsetY;
	float cellSize;
	float zoomStep;
	int boardPixelWidth;
	int boardPixelHeight;

	Paint gridPaint;

	int viewWidth;
	int viewHeight;

	private boolean inputEnabled;
	private boolean dragged;
	private float touchDownX;
	private float touchDownY;
	private int touchDownRow;
	private int touchDownCol;
	private final int touchSlop = 5;
	private int lastRowFrom = -1;
	private int lastRowTo = -1;
	private int lastColFrom = -1;
	private int lastColTo = -1;

	private Bitmap playerBitmap;
	private Bitmap opponentBitmap;
	private int playerPiece;
	private int opponentPiece;

	private CaroMoveListener moveListener;

	Handler initHandler = new BoardInitHandler(this);

	public CaroOnBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Setup is deferred through initHandler by 10 ms; until initBoard runs, board and
		// lastMove are null.
		initHandler.sendEmptyMessageDelayed(1, 10);
	}

	private int toColumn(float x) {
		// Undoes the pan, then divides with truncation: x 130, offsetX -70 and cellSize 40 give
		// 200 / 40 = column 5.
		return (int) ((x - offsetX) / cellSize);
	}

	private int toRow(float y) {
		return (int) ((y - offsetY) / cellSize);
	}

	private void invalidateCell(int row, int col) {
		int cellLeft = (int) (col * cellSize + offsetX);
		int cellRight = cellLeft + (int) cellSize;
		int cellTop = (int) (row * cellSize + offsetY);
		int cellBottom = cellTop + (int) cellSize;
		invalidate(cellLeft, cellTop, cellRight, cellBottom);
	}

	// sets up paint, zoom, piece bitmaps and an empty board once the view size is known
	void initBoard() {
		gridPaint = new Paint(Paint.DITHER_FLAG);
		gridPaint.setColor(Color.GRAY);
		// This is integer division: a 410-pixel-high view gives a step of 20. The two zoomIn
		// calls, starting from a cellSize of 0, then give 40-pixel cells, capped at 100.
		zoomStep = viewHeight / 20;
		offsetX = 0;
		offsetY = 0;
		// lastMove must exist before zoomIn runs, because zoomIn calls clampOffset, which reads
		// it. (10, 10) is the middle of the grid.
		lastMove = new Cell(10, 10);
		zoomIn();
		zoomIn();
		cellBitmaps = new ArrayList();
		for (int pieceId : caroPieceIds) {
			cellBitmaps.add(BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), pieceId), (int) cellSize, (int) cellSize, false));
		}
		board = new int[boardRows][boardCols];
		for (int i = 0; i < boardRows; i++) {
			for (int j = 0; j < boardCols; j++) {
				board[i][j] = -1;
			}
		}
	}

	private static boolean isOnBoard(int row, int col) {
		return row < 20 && col < 20;
	}

	private void reloadPieceBitmaps() {
		// Recycles the old pair and decodes both images again at the current cellSize. zoomIn,
		// zoomOut and choosePieceSet call it so that placed pieces match the cell size.
		if (playerBitmap != null) {
			playerBitmap.recycle();
		}
		if (opponentBitmap != null) {
			opponentBitmap.recycle();
		}
		playerBitmap = BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), caroPieceIds[playerPiece]), (int) cellSize, (int) cellSize, false);
		opponentBitmap = BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), caroPieceIds[opponentPiece]), (int) cellSize, (int) cellSize, false);
	}

	private void clampOffset() {
		float lastMoveX = offsetX + lastMove.row * cellSize;
		float lastMoveY = offsetY + lastMove.column * cellSize;
		// If the last move's cell is not fully in view, pan so its top-left corner lands at the
		// view centre. For example, cellSize 40, view width 400 and lastMove.row 15 at offsetX 0
		// give lastMoveX 600, past 360, so offsetX becomes -400.
		if (lastMoveX < 0 || lastMoveX > viewWidth - cellSize || lastMoveY < 0 || lastMoveY > viewHeight - cellSize) {
			offsetX -= lastMoveX - viewWidth / 2;
			offsetY -= lastMoveY - viewHeight / 2;
		}

		// Clamp the pan: an 800-pixel grid in a 400-pixel view gives a lower bound of -400. A grid
		// narrower than the view makes the bound positive, and the next test then sets the offset
		// to 0.
		if (offsetX < -(boardPixelWidth - viewWidth)) {
			offsetX = -(boardPixelWidth - viewWidth);
		}
		if (offsetX > 0) {
			offsetX = 0;
		}
		if (offsetY < -(boardPixelHeight - viewHeight)) {
			offsetY = -(boardPixelHeight - viewHeight);
		}
		if (offsetY > 0) {
			offsetY = 0;
		}
		invalidate();
	}

	public final void clearBoard() {
		lastRowFrom = -1;
		lastRowTo = -1;
		lastColFrom = -1;
		lastColTo = -1;
		for (int i = 0; i < boardRows; i++) {
			for (int j = 0; j < boardCols; j++) {
				board[i][j] = -1;
			}
		}
		invalidate();
	}

	public final void placeOpponentMove(int row, int column) {
		board[row][column] = opponentPiece;
		// Stored crosswise to match lastMove's x-then-y order. clampOffset then pans to the move
		// if it is off screen.
		lastMove.row = column;
		lastMove.column = row;
		clampOffset();
		invalidate();
	}

	public final void highlightLastMove(int rowFrom, int columnFrom, int rowTo, int columnTo) {
		lastRowFrom = rowFrom;
		lastRowTo = rowTo;
		lastColFrom = columnFrom;
		lastColTo = columnTo;

		// Only the two end cells are redrawn here. onDraw draws the line whenever any endpoint is
		// not -1.
		invalidateCell(rowFrom, columnFrom);
		invalidateCell(rowTo, columnTo);
	}

	public final void setMoveListener(CaroMoveListener listener) {
		moveListener = listener;
	}

	public final void choosePieceSet(boolean playerFirst) {
		// The player gets the even image of the pair when playerFirst is true, otherwise the
		// opponent does. Index 7 with playerFirst gives opponent 7 and player 6; index 4 without
		// it gives opponent 4 and player 5.
		int piece = new Random().nextInt(caroPieceIds.length);
		if (piece % 2 == 0) {
			if (playerFirst) {
				playerPiece = piece;
				opponentPiece = playerPiece + 1;
			} else {
				opponentPiece = piece;
				playerPiece = opponentPiece + 1;
			}
		} else {
			if (playerFirst) {
				opponentPiece = piece;
				playerPiece = opponentPiece - 1;
			} else {
				playerPiece = piece;
				opponentPiece = playerPiece - 1;
			}
		}
		reloadPieceBitmaps();
	}

	public final void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	public final boolean zoomIn() {
		// Caps at maxCellSize and returns false once capped. With a step of 20, 80 becomes 100 and
		// returns true; the next call stays at 100 and returns false.
		boolean result = true;
		cellSize += zoomStep;
		if (cellSize > maxCellSize) {
			cellSize = maxCellSize;
			result = false;
		}

		boardPixelWidth = (int) (cellSize * boardRows);
		boardPixelHeight = (int) (cellSize * boardCols);
		reloadPieceBitmaps();
		clampOffset();
		invalidate();
		return result;
	}

	public final boolean zoomOut() {
		// The floor is one step. With a step of 20, 40 becomes 20 and returns true; the next call
		// stays at 20 and returns false.
		boolean result = true;

		cellSize -= zoomStep;
		if (cellSize < zoomStep) {
			cellSize = zoomStep;
			result = false;
		}

		boardPixelWidth = (int) (cellSize * boardRows);
		boardPixelHeight = (int) (cellSize * boardCols);
		clampOffset();
		reloadPieceBitmaps();
		invalidate();
		return result;
	}

	public final Bitmap getOpponentBitmap() {
		return BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), caroPieceIds[opponentPiece]), 30, 30, false);
	}

	public final Bitmap getPlayerBitmap() {
		return BitmapUtil.resize(new Matrix(), BitmapFactory.decodeResource(context.getResources(), caroPieceIds[playerPiece]), 30, 30, false);
	}

	// ===========================================================
	// Override
	// ===========================================================
	@Override
	protected void onDraw(Canvas canvas) {
		if (viewHeight == 0 || viewWidth == 0) {
			return;
		}

		// draw line
		for (int i = 1; i < boardRows; i++) {
			canvas.drawLine(offsetX, offsetY + i * cellSize, offsetX + boardPixelWidth, offsetY + i * cellSize, gridPaint);
		}
		for (int j = 1; j < boardCols; j++) {
			canvas.drawLine(offsetX + j * cellSize, offsetY, offsetX + j * cellSize, offsetY + boardPixelHeight, gridPaint);
		}

		// draw piece
		for (int i = 0; i < boardRows; i++) {
			for (int j = 0; j < boardCols; j++) {
				if (board[i][j] >= 0) {
					if (board[i][j] == playerPiece) {
						canvas.drawBitmap(playerBitmap, offsetX + j * cellSize, offsetY + i * cellSize, gridPaint);
					} else {
						canvas.drawBitmap(opponentBitmap, offsetX + j * cellSize, offsetY + i * cellSize, gridPaint);
					}
				}
			}
		}

		// draw last
		if (lastMove != null) {
			Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_moved);
			img = BitmapUtil.resize(new Matrix(), img, (int) cellSize, (int) cellSize, true);
			canvas.drawBitmap(img, offsetX + lastMove.row * cellSize, offsetY + lastMove.column * cellSize, gridPaint);
		}

		// draw last move
		if (lastRowFrom != -1 || lastRowTo != -1 || lastColFrom != -1 || lastColTo != -1) {
			float fromX;
			float fromY;
			float toX;
			float toY;
			// Corners are chosen so the line covers whole cells. A diagonal runs corner to corner,
			// a same-row line runs along the row's middle, and the last case runs down a column's
			// middle. Row 3 from column 2 to 6, with cellSize 40 and no pan, gives (80, 140) to
			// (280, 140).
			if (lastColFrom < lastColTo && lastRowFrom > lastRowTo) {
				fromX = offsetX + lastColFrom * cellSize;
				fromY = offsetY + lastRowFrom * cellSize + cellSize;
				toX = offsetX + lastColTo * cellSize + cellSize;
				toY = offsetY + lastRowTo * cellSize;
			} else if (lastColFrom > lastColTo && lastRowFrom < lastRowTo) {
				fromX = offsetX + lastColFrom * cellSize + cellSize;
				fromY = offsetY + lastRowFrom * cellSize;
				toX = offsetX + lastColTo * cellSize;
				toY = offsetY + lastRowTo * cellSize + cellSize;
			} else if (lastColFrom < lastColTo && lastRowFrom < lastRowTo) {
				fromX = offsetX + lastColFrom * cellSize;
				fromY = offsetY + lastRowFrom * cellSize;
				toX = offsetX + lastColTo * cellSize + cellSize;
				toY = offsetY + lastRowTo * cellSize + cellSize;
			} else if (lastColFrom > lastColTo && lastRowFrom > lastRowTo) {
				fromX = offsetX + lastColFrom * cellSize + cellSize;
				fromY = offsetY + lastRowFrom * cellSize + cellSize;
				toX = offsetX + lastColTo * cellSize;
				toY = offsetY + lastRowTo * cellSize;
			} else if (lastRowFrom == lastRowTo) {
				fromX = offsetX + lastColFrom * cellSize;
				fromY = offsetY + lastRowFrom * cellSize + cellSize / 2f;
				toX = offsetX + lastColTo * cellSize + cellSize;
				toY = offsetY + lastRowTo * cellSize + cellSize / 2f;
			} else {
				fromX = offsetX + lastColFrom * cellSize + cellSize / 2f;
				fromY = offsetY + lastRowFrom * cellSize;
				toX = offsetX + lastColTo * cellSize + cellSize / 2f;
				toY = offsetY + lastRowTo * cellSize + cellSize;
			}
			Paint paint = new Paint(Paint.DITHER_FLAG);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(fromX, fromY, toX, toY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press off the grid returns false, so Android delivers the rest of that gesture
				// elsewhere. A press on the grid saves the cell and start point for the tap test
				// and the drag deltas.
				touchDownRow = toRow(y);
				touchDownCol = toColumn(x);
				if (isOnBoard(touchDownRow, touchDownCol)) {
					touchDownX = x;
					touchDownY = y;
					if (moveListener != null) {
						moveListener.onPress();
					}
					return true;
				} else {
					return false;
				}

			case MotionEvent.ACTION_UP:
				if (offsetX < -(boardPixelWidth - viewWidth)) {
					offsetX = -(boardPixelWidth - viewWidth);
				}
				if (offsetX > 0) {
					offsetX = 0;
				}
				if (offsetY < -(boardPixelHeight - viewHeight)) {
					offsetY = -(boardPixelHeight - viewHeight);
				}
				if (offsetY > 0) {
					offsetY = 0;
				}

				int row = toRow(y);
				int col = toColumn(x);
				// A tap needs no drag and a release in the pressed cell. The listener hears the
				// move before the cell is filled locally, and only for an empty cell with input
				// enabled.
				if (!dragged && isOnBoard(row, col) && touchDownCol == col && touchDownRow == row) {
					if (board[row][col] == -1 && inputEnabled && moveListener != null) {
						moveListener.onMove(row, col);
						board[row][col] = playerPiece;
						lastMove.row = col;
						lastMove.column = row;
						clampOffset();
					}
				}
				dragged = false;
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves within the 5-pixel touchSlop are ignored. Past it, the grid pans by the
				// delta and the start point resets: a press at x 100 moved to 108 pans 8.
				float dx = x - touchDownX;
				float dy = y - touchDownY;
				if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					dragged = true;
					offsetX += dx;
					offsetY += dy;
					touchDownX = x;
					touchDownY = y;
				}
				invalidate();
				return true;
		}

		return false;
	}
}
