/*
 * Base for card tables that keep one byte array per seat. Subclasses fill seatCards and the raised
 * flags; this class lays the cards out per seat, draws them through CardPainter, shows timed score
 * texts and maps an ACTION_UP on the own row to onOwnCardTapped. Drawing and hit testing both take
 * positions from cardPosition, so they always agree.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.me.iwin.ui.games.CardsViewListener;

/**
 * A table of four seats' cards (0 me at the bottom, 1 right, 2 top, 3 left) with floating score
 * texts; the Xì dách and Bài cào card views. Own cards marked raised are drawn a little higher.
 * A tap on an own card goes to onOwnCardTapped while the view is interactive.
 */
public abstract class SeatCardsView extends View {
    /**
     * null means the seat has no cards; subclasses write these directly and then invalidate.
     */
    final byte[][] seatCards = new byte[4][];
    /**
     * Indexed by the position of the own card, up to 16 cards; only seat 0 reads it.
     */
    final boolean[] raised = new boolean[16];
    private final String[] scores = new String[4];
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CardsViewListener listener;
    boolean interactive = true;

    SeatCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cards of a seat, or null. */
    public byte[] getSeatCards(int seat) {
        return seatCards[seat];
    }

    void clearSeats() {
        for (int i = 0; i < 4; i++) seatCards[i] = null;
        for (int i = 0; i < raised.length; i++) raised[i] = false;
        invalidate();
    }

    /** Shows a text such as "+500" at the seat for two seconds. */
    void showText(String text, final int seat) {
        CardPainter.showFor2s(this, scores, text, seat);
    }

    abstract void onOwnCardTapped(int index);

    float cardWidth() {
        // The smaller of an eighth of the width and a quarter of the height divided by 1.4, never
        // below 24 px.
        return Math.max(24, Math.min(getWidth() / 8f, getHeight() / 4f / 1.4f));
    }

    /** The left and top of card i of a seat. */
    float[] cardPosition(int seat, int i) {
        // Other seats use cards at 70% size.
        float width = seat == 0 ? cardWidth() : cardWidth() * 0.7f;
        float height = width * 1.4f;
        int count = seatCards[seat] == null ? 0 : seatCards[seat].length;
        // Own cards sit 5% apart; other seats overlap by half a card.
        float step = seat == 0 ? width * 1.05f : width / 2;
        // Example: three own cards of width 100 give step 105 and span 2 * 105 + 100 = 310; no
        // cards gives a span of one width.
        float span = step * Math.max(0, count - 1) + width;
        switch (seat) {
            case 0:
                // The own row is centred, 1.3 card heights above the bottom, leaving room for
                // raised cards.
                return new float[] {(getWidth() - span) / 2 + i * step, getHeight() - height * 1.3f};
            case 1:
                // Seat 1's row ends at 80% of the width, and seat 3's row starts at 20%.
                return new float[] {getWidth() * 0.8f - span + i * step, (getHeight() - height) / 2};
            case 2:
                return new float[] {(getWidth() - span) / 2 + i * step, getHeight() * 0.22f};
            default:
                return new float[] {getWidth() * 0.2f + i * step, (getHeight() - height) / 2};
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled, and only while interactive with own cards; true is still
        // returned so the gesture keeps arriving.
        if (event.getAction() != MotionEvent.ACTION_UP || !interactive || seatCards[0] == null) return true;
        float width = cardWidth();
        // Scans from the last card, so if boxes overlap the card drawn on top wins.
        for (int i = seatCards[0].length - 1; i >= 0; i--) {
            float[] at = cardPosition(0, i);
            // The box reaches a third of a width above the card, covering cards drawn raised.
            if (event.getX() >= at[0] && event.getX() <= at[0] + width && event.getY() >= at[1] - width / 3
                    && event.getY() <= at[1] + width * 1.4f) {
                onOwnCardTapped(i);
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int seat = 0; seat < 4; seat++) {
            float width = seat == 0 ? cardWidth() : cardWidth() * 0.7f;
            if (seatCards[seat] != null) {
                for (int i = 0; i < seatCards[seat].length; i++) {
                    float[] at = cardPosition(seat, i);
                    // Raised own cards are lifted by a third of the card width.
                    float lift = seat == 0 && raised[i] ? width / 3 : 0;
                    CardPainter.draw(canvas, paint, seatCards[seat][i], at[0], at[1] - lift, width);
                }
            }
            if (scores[seat] != null) {
                // cardPosition also works for a seat with no cards (count 0), so a score can show
                // above an empty seat.
                float[] at = cardPosition(seat, 0);
                CardPainter.drawText(canvas, paint, scores[seat], at[0], at[1] - width / 4, width / 2);
            }
        }
    }
}
