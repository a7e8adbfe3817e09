/*
 * Extends SeatCardsView for Xì dách: the layout and deal calls store a seat's byte array, and the
 * base class draws it. dealCard appends the card at once and queues an AnimatedPiece at the card's
 * target; only the first queued piece starts dealTask. CardRenderer.drawPiece steps an image from
 * one point to another over four frames and calls dealTask.onComplete after the last one. onDraw
 * paints the seats first and the flying image on top.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import java.util.ArrayList;

import vn.me.iwin.model.AnimatedPiece;
import vn.me.iwin.policy.PolicyTask;
import vn.me.iwin.ui.games.CardsViewListener;

/**
 * Xì dách's table: each seat's cards (others' face down until shown). A dealt card flies from
 * the deck (XiDachCardsHandler moves the queued pieces one by one); a tap on my cards, while
 * the view is interactive, is reported to the CardsViewListener.
 */
public class XiDachCardsOnBoardView extends SeatCardsView {
    /**
     * A size of 1 right after an add means the queue was empty, which is when dealing starts.
     */
    final ArrayList pendingPieces = new ArrayList();
    final CardRenderer renderer = new CardRenderer(this);
    /**
     * The view centre, set in onSizeChanged.
     */
    final PointF deckPosition = new PointF();
    /**
     * Rebuilt at every size change, so it matches the current card width.
     */
    Bitmap cardImage;
    private final PolicyTask dealTask = new XiDachCardsHandler(this);

    public XiDachCardsOnBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardsViewListener(CardsViewListener listener) {
        this.listener = listener;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void resetCards() {
        // The queue is dropped before the seats are cleared.
        pendingPieces.clear();
        clearSeats();
    }

    public void layoutSelf(byte[] cards, boolean faceDown, boolean animate) {
        // Stores the reference only; arrangeCards is what invalidates.
        seatCards[0] = cards;
    }

    public void layoutSeat1(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[1] = cards;
    }

    public void layoutSeat2(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[2] = cards;
    }

    public void layoutSeat3(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[3] = cards;
    }

    public void arrangeCards() {
        invalidate();
    }

    /** Adds one card to the seat and lets it fly there from the deck. */
    public void dealCard(int seat, byte card) {
        // A null seat counts as empty.
        byte[] old = seatCards[seat] == null ? new byte[0] : seatCards[seat];
        byte[] cards = new byte[old.length + 1];
        System.arraycopy(old, 0, cards, 0, old.length);
        cards[old.length] = card;
        seatCards[seat] = cards;
        // Taken after the array grew, so the count includes the new card. Example: seat 0, width
        // 100, second card: span 205, so x = (W - 205) / 2 + 105.
        float[] at = cardPosition(seat, old.length);
        AnimatedPiece piece = new AnimatedPiece();
        piece.x = at[0];
        piece.y = at[1];
        pendingPieces.add(piece);
        // Later deals wait in the queue while earlier ones run.
        if (pendingPieces.size() == 1) dealTask.onComplete();
    }

    /** Shows the seat's cards as given (face up unless -1). */
    public void dealCards(int seat, byte[] cards) {
        seatCards[seat] = cards;
        invalidate();
    }

    /** The draw is sent: no more taps until the view is made interactive again. */
    public void fireCards() {
        // setInteractive(true) is the only way back to accepting taps.
        interactive = false;
    }

    public void showScoreChange(String text, int seat) {
        showText(text, seat);
    }

    void finishDealing() {
        invalidate();
    }

    @Override
    void onOwnCardTapped(int index) {
        // Reports the card value, not its index.
        if (listener != null) listener.onCardClicked(seatCards[0][index]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        deckPosition.set(w / 2f, h / 2f);
        int width = (int) cardWidth();
        cardImage = Bitmap.createBitmap(width, (int) (width * 1.4f), Bitmap.Config.ARGB_8888);
        // Paints card value -1, which dealCards' comment treats as not face up, once into the
        // bitmap.
        CardPainter.draw(new Canvas(cardImage), paint, -1, 0, 0, width - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas);
    }

    /** Moves a card image from the deck to its place in a few frames, then runs the next step. */
    static final class CardRenderer {
        /**
         * Each frame lasts one 40 ms post, so a flight takes about 160 ms.
         */
        private static final int FRAMES = 4;
        private final XiDachCardsOnBoardView view;
        private Bitmap image;
        private float fromX, fromY, toX, toY;
        /**
         * Starts at FRAMES so draw shows nothing until drawPiece is called.
         */
        private int frame = FRAMES;

        CardRenderer(XiDachCardsOnBoardView view) {
            this.view = view;
        }

        void drawPiece(Bitmap image, int fromX, int fromY, int toX, int toY, boolean flip) {
            this.image = image;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
            // Restarting at 0 replaces any flight still running.
            frame = 0;
            step();
        }

        private void step() {
            view.invalidate();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Frames run 0 to 3; the post after frame 3 raises frame to 4, which stops
                    // drawing and calls dealTask.onComplete.
                    if (++frame < FRAMES) {
                        step();
                    } else {
                        view.dealTask.onComplete();
                    }
                }
            }, 40);
        }

        void draw(Canvas canvas) {
            if (frame >= FRAMES || image == null) return;
            // t runs 0.25, 0.5, 0.75, 1, so the image never sits at the starting point itself.
            float t = (frame + 1f) / FRAMES;
            canvas.drawBitmap(image, fromX + (toX - fromX) * t, fromY + (toY - fromY) * t, null);
        }
    }
}
