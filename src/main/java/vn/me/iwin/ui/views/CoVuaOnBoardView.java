/*
 * Keeps the Cờ vua position in board and lets this player move their own pieces by touch when
 * myTurn is set. applyMove performs castling and capture side effects at once, and slide defers
 * the moving piece. A pending CoVuaMove is written when the slide ends: handler message 1 leads to
 * finishMove and moveTask. Message 2 drives the highlight blink through showHighlight, and redSide
 * sets which colour is drawn at the bottom.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.policy.PolicyTask;
import vn.me.iwin.ui.games.CoVuaMoveListener;
import vn.me.iwin.util.ViewUtils;

/**
 * The Cờ vua board, 8 by 8, row 0 at black's side; a square is row * 8 + column. board[row][col]
 * is a piece code, -1 for none: 0 pawn, 1 knight, 2 bishop, 3 rook, 4 queen, 5 king for red (white,
 * the first player), the same plus 6 for black. Pieces are discs labelled with their letter. A
 * move slides the piece and writes the board when the slide ends; highlights blink.
 */
public class CoVuaOnBoardView extends View {
	private static final String LETTERS = "PNBRQK";
	/**
	 * Back rank from column 0 to 7: rook, knight, bishop, queen, king, bishop, knight, rook.
	 */
	private static final int[] BACK_RANK = { 3, 1, 2, 4, 5, 2, 1, 3 };
	private static final long SLIDE_MS = 200;
	private static final long BLINK_MS = 500;

	int[][] board = new int[8][8];
	final ArrayList<CoVuaMove> pendingMoves = new ArrayList<CoVuaMove>();
	/**
	 * Only the first entry is drawn. setHighlight keeps at most one.
	 */
	final ArrayList<CoVuaMove> highlights = new ArrayList<CoVuaMove>();
	Bitmap animImage;
	int lastRow = -1;
	int lastCol = -1;
	int lastPiece = -1;
	/**
	 * Read by onDraw to light the highlight square. The code that switches it is not in this
	 * class.
	 */
	boolean highlightOn;
	/** This player's side is red (white); the board is drawn from this side. */
	boolean redSide = true;
	CoVuaMoveListener promotionListener;
	PopupWindow popup;

	private final Handler handler = new CoVuaHandler(this);
	private final PolicyTask moveTask = new CoVuaMoveHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CoVuaMoveListener listener;
	private boolean myTurn;
	private int selectedRow = -1;
	private int selectedCol = -1;
	private float animFromX, animFromY, animToX, animToY;
	private long animStart;

	public CoVuaOnBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resume();
	}

	public final void setListener(CoVuaMoveListener listener) {
		this.listener = listener;
		// The same listener also gets the promotion choice through PromotionPieceClickListener.
		this.promotionListener = listener;
	}

	public final void setMyTurn(boolean myTurn) {
		this.myTurn = myTurn;
	}

	public final void setRedSide(boolean redSide) {
		this.redSide = redSide;
		invalidate();
	}

	/** The starting position, no selection, no highlights. */
	public final void resume() {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				board[r][c] = -1;
			}
		}
		for (int c = 0; c < 8; c++) {
			board[0][c] = BACK_RANK[c] + 6;
			board[1][c] = 6;
			board[6][c] = 0;
			board[7][c] = BACK_RANK[c];
		}
		pendingMoves.clear();
		highlights.clear();
		// Stops any blink, because highlights is emptied.
		handler.removeMessages(2);
		lastRow = lastCol = lastPiece = -1;
		selectedRow = selectedCol = -1;
		// Moves stay blocked until setMyTurn(true).
		myTurn = false;
		invalidate();
	}

	final boolean isInBoard(int row, int col) {
		return row >= 0 && row < 8 && col >= 0 && col < 8;
	}

	/**
	 * Moves the piece on square from to square to; piece, when not -1, is what stands there after
	 * (a promotion). A king's two-square step takes its rook along, and a pawn's diagonal step to
	 * an empty square takes the pawn it passed.
	 */
	public final void applyMove(int from, int to, int piece) {
		// A square splits as row = square / 8 and column = square % 8, so 52 is row 6, column 4.
		int fromRow = from / 8, fromCol = from % 8, toRow = to / 8, toCol = to % 8;
		if (!isInBoard(fromRow, fromCol) || !isInBoard(toRow, toCol)) {
			return;
		}
		int moving = board[fromRow][fromCol];
		// The king is code 5 or 11. Moving it from column 4 to 6 brings the rook from 7 to (4 + 6)
		// / 2 = 5, and moving it to 2 brings the rook from 0 to 3.
		if (moving % 6 == 5 && Math.abs(toCol - fromCol) == 2) {
			int rookCol = toCol > fromCol ? 7 : 0;
			board[fromRow][(fromCol + toCol) / 2] = board[fromRow][rookCol];
			board[fromRow][rookCol] = -1;
		} else if (moving >= 0 && moving % 6 == 0 && fromCol != toCol && board[toRow][toCol] == -1) {
			board[fromRow][toCol] = -1;
		}
		// The rook and captured-pawn writes happen at once, and only the moving or promoted piece
		// waits for the slide.
		slide(fromRow, fromCol, toRow, toCol, piece >= 0 ? piece : moving);
	}

	private void slide(int fromRow, int fromCol, int toRow, int toCol, int piece) {
		endSlide();
		// The same deferred-write pattern as the other boards: the source empties now and the
		// target fills when finishMove runs.
		board[fromRow][fromCol] = -1;
		pendingMoves.add(new CoVuaMove(toRow, toCol, piece));
		float cell = cellSize();
		animImage = Bitmap.createBitmap(Math.max(1, (int) cell), Math.max(1, (int) cell), Bitmap.Config.ARGB_8888);
		drawPiece(new Canvas(animImage), piece, cell / 2, cell / 2, cell);
		animFromX = centreX(fromCol);
		animFromY = centreY(fromRow);
		animToX = centreX(toCol);
		animToY = centreY(toRow);
		animStart = SystemClock.uptimeMillis();
		handler.sendEmptyMessageDelayed(1, SLIDE_MS);
		invalidate();
	}

	/** A slide still running ends at once. */
	private void endSlide() {
		if (animImage != null) {
			handler.removeMessages(1);
			ViewUtils.recycleImage(animImage);
			finishMove();
		}
	}

	/** The slide is over: the board takes the piece. */
	final void finishMove() {
		animImage = null;
		moveTask.onComplete();
	}

	/** Puts piece on the square (the piece a pawn was promoted to). */
	public final void setPiece(int square, int piece) {
		endSlide();
		// endSlide goes first so a pending write cannot later overwrite this piece.
		board[square / 8][square % 8] = piece;
		invalidate();
	}

	/** Blinks the given square (e.g. a king in check); -1 clears the highlights. */
	public final void setHighlight(int square) {
		highlights.clear();
		// Only one blink timer runs at a time.
		handler.removeMessages(2);
		if (square >= 0) {
			// The piece on the square is stored with it, though onDraw uses only its row and
			// column.
			highlights.add(new CoVuaMove(square / 8, square % 8, board[square / 8][square % 8]));
			handler.sendEmptyMessageDelayed(2, BLINK_MS);
		}
		invalidate();
	}

	/** Called on each blink: redraws the square and keeps the blinking going. */
	final void showHighlight(int row, int col) {
		float cell = cellSize();
		float x = centreX(col) - cell / 2;
		float y = centreY(row) - cell / 2;
		// Only the square's rectangle is redrawn on each blink.
		invalidate((int) x, (int) y, (int) (x + cell), (int) (y + cell));
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, BLINK_MS);
	}

	/**
	 * Asks which piece the pawn becomes; the answer goes to promotionListener. The popup takes no
	 * focus, so Back goes to the board and the popup ends only in a choice.
	 */
	public final void showPromotion() {
		// Each call builds a new popup and keeps it in popup, and the four choice buttons share
		// one listener.
		View content = LayoutInflater.from(getContext()).inflate(R.layout.co_vua_promotion, null);
		View.OnClickListener choice = new PromotionPieceClickListener(this);
		content.findViewById(R.id.radio_q).setOnClickListener(choice);
		content.findViewById(R.id.radio_r).setOnClickListener(choice);
		content.findViewById(R.id.radio_b).setOnClickListener(choice);
		content.findViewById(R.id.radio_n).setOnClickListener(choice);
		popup = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.showAtLocation(this, android.view.Gravity.CENTER, 0, 0);
	}

	private float cellSize() {
		// A square board at the top-left. In a 480x800 view each cell is 60.
		return Math.min(getWidth(), getHeight()) / 8f;
	}

	private float centreX(int col) {
		return ((redSide ? col : 7 - col) + 0.5f) * cellSize();
	}

	private float centreY(int row) {
		return ((redSide ? row : 7 - row) + 0.5f) * cellSize();
	}

	private void drawPiece(Canvas canvas, int piece, float x, float y, float cell) {
		// Red pieces are white discs with red letters, and black pieces are black discs with white
		// letters, for example 10 % 6 = 4 gives "Q".
		boolean red = piece < 6;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(red ? Color.WHITE : Color.BLACK);
		canvas.drawCircle(x, y, cell * 0.4f, paint);
		paint.setColor(red ? Color.RED : Color.WHITE);
		paint.setTextSize(cell * 0.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(LETTERS.charAt(piece % 6)), x, y + cell * 0.18f, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		if (cell <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				boolean lit = highlightOn && !highlights.isEmpty() && highlights.get(0).row == r
						&& highlights.get(0).col == c;
				// Light when row + column is even. A highlight shows yellow only during its on
				// phase.
				paint.setColor(lit ? Color.YELLOW : (r + c) % 2 == 0 ? Color.rgb(240, 217, 181) : Color.rgb(181, 136, 99));
				// The selected and last-move squares take the green tone over any highlight.
				if (r == selectedRow && c == selectedCol || r == lastRow && c == lastCol) {
					paint.setColor(Color.rgb(170, 200, 120));
				}
				canvas.drawRect(centreX(c) - cell / 2, centreY(r) - cell / 2, centreX(c) + cell / 2,
						centreY(r) + cell / 2, paint);
				if (board[r][c] >= 0) {
					drawPiece(canvas, board[r][c], centreX(c), centreY(r), cell);
					paint.setStyle(Paint.Style.FILL);
				}
			}
		}
		if (animImage != null) {
			float t = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) SLIDE_MS);
			canvas.drawBitmap(animImage, animFromX + (animToX - animFromX) * t - cell / 2,
					animFromY + (animToY - animFromY) * t - cell / 2, null);
			postInvalidateDelayed(20);
		}
	}

	private boolean isMine(int piece) {
		// Codes 0 to 5 are red and 6 to 11 are black. -1 is never mine.
		return piece >= 0 && (piece < 6) == redSide;
	}

	/**
	 * On my turn: touch down on my piece picks it, release on another square moves it there
	 * (shown at once) and tells the listener; a pawn reaching the last row asks for its new piece
	 * first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cell = cellSize();
		if (listener == null || cell <= 0) {
			return false;
		}
		int col = (int) (event.getX() / cell);
		int row = (int) (event.getY() / cell);
		if (!redSide) {
			col = 7 - col;
			row = 7 - row;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every press clears the old pick, and only my own piece on my turn becomes
				// selected.
				selectedRow = selectedCol = -1;
				if (myTurn && isInBoard(row, col) && isMine(board[row][col])) {
					selectedRow = row;
					selectedCol = col;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// A release on the picked square or on another own piece moves nothing, so either
				// cancels.
				if (selectedRow >= 0 && isInBoard(row, col) && !isMine(board[row][col])) {
					int from = selectedRow * 8 + selectedCol;
					int to = row * 8 + col;
					// Checked before applyMove, which empties the source square. A pawn code 0 or
					// 6 arriving on row 0 or 7 counts as promoting.
					boolean promotes = board[selectedRow][selectedCol] % 6 == 0 && (row == 0 || row == 7);
					// Clearing myTurn stops a second move until setMyTurn(true) is called again.
					myTurn = false;
					applyMove(from, to, -1);
					if (promotes) {
						listener.onPromotionMove(from, to);
						showPromotion();
					} else {
						listener.onMove(from, to);
					}
				}
				selectedRow = selectedCol = -1;
				invalidate();
				return true;
			default:
				return true;
		}
	}
}
