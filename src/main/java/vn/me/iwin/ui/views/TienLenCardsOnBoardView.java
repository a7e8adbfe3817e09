/*
 * Draws a Tiến lên table in one View: the own hand spread across the bottom, each seat's last play
 * at fixed fractions of the view, and money texts. The hand and the selection are two Integer
 * lists held by cards; selection is by value, so getSelectedCards returns hand order whatever
 * order cards were tapped in. Plays arrive through setters that store and invalidate, but setHand
 * does not invalidate, and layoutHand is what redraws. A touch is either a swipe up that fires or
 * a tap that toggles a card.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.me.iwin.policy.GameEventListener;

/**
 * Tiến lên's table: the own hand at the bottom (a tap selects or drops a card, a swipe up fires
 * the selection), the last play of each seat (0 me, 1 next, 2 opposite, 3 previous) and floating
 * money changes. Cards are drawn by CardPainter.
 */
public class TienLenCardsOnBoardView extends View {
    /** hand: the hand (Integer values, in order); selected: the selected values. */
    private final CardMoveLists cards = new CardMoveLists(this, new ArrayList(), new ArrayList());
    /**
     * Each seat's last play as given; null means nothing is shown.
     */
    private final byte[][] played = new byte[4][];
    private final String[] moneyChanges = new String[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GameEventListener listener;
    /**
     * The y of the last ACTION_DOWN, compared at ACTION_UP to detect a swipe up.
     */
    private float downY;

    public TienLenCardsOnBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameEventListener(GameEventListener listener) {
        this.listener = listener;
    }

    /** Drops the hand, the selection and every seat's play. */
    public void clearBoard() {
        cards.hand.clear();
        cards.selected.clear();
        // Also invalidates, through clearPlayedCards.
        clearPlayedCards();
    }

    public void clearPlayedCards() {
        for (int i = 0; i < played.length; i++) played[i] = null;
        invalidate();
    }

    public void setHand(int[] hand) {
        cards.hand.clear();
        cards.selected.clear();
        // Values are boxed as Integer, matching the Integer checks on the selection.
        for (int card : hand) cards.hand.add(card);
    }

    public void layoutHand() {
        invalidate();
    }

    /** Selects exactly these cards of the hand. */
    public void selectCards(byte[] selection) {
        cards.selected.clear();
        for (byte card : selection) {
            // Cards not in the hand are skipped; the int cast boxes as Integer so contains can
            // match.
            if (cards.hand.contains((int) card)) cards.selected.add((int) card);
        }
        invalidate();
    }

    public boolean hasSelection() {
        return !cards.selected.isEmpty();
    }

    /** The selected values, in hand order. */
    public ArrayList getSelectedCards() {
        ArrayList selected = new ArrayList();
        for (Object card : cards.hand) {
            // The result follows hand order, not tap order.
            if (cards.selected.contains(card)) selected.add(card);
        }
        return selected;
    }

    /** The played cards also leave the hand and the selection. */
    public void showMyPlayedCards(byte[] cardIds) {
        for (byte card : cardIds) {
            // Integer.valueOf forces remove(Object), taking out one equal card; a plain byte would
            // widen to int and remove by index.
            cards.hand.remove(Integer.valueOf(card));
            cards.selected.remove(Integer.valueOf(card));
        }
        // The same array is kept as seat 0's play.
        showPlayed(0, cardIds);
    }

    public void showNextPlayedCards(byte[] cardIds) {
        showPlayed(1, cardIds);
    }

    public void showOppositePlayedCards(byte[] cardIds) {
        showPlayed(2, cardIds);
    }

    public void showPreviousPlayedCards(byte[] cardIds) {
        showPlayed(3, cardIds);
    }

    private void showPlayed(int seat, byte[] cardIds) {
        played[seat] = cardIds;
        invalidate();
    }

    /** Shows a text such as "+500" at the seat for two seconds. */
    public void showMoneyChange(String text, final int seat) {
        CardPainter.showFor2s(this, moneyChanges, text, seat);
    }

    private float cardWidth() {
        return Math.max(24, Math.min(getWidth() / 8f, getHeight() / 4f / 1.4f));
    }

    /** The left edge of the hand's card at index i. */
    private float handX(int i) {
        float width = cardWidth();
        int count = cards.hand.size();
        // Cards overlap only when they do not fit. Example: view 800, card 100, 13 cards gives
        // min(100, 700 / 12) = 58.3; 5 cards gives min(100, 175) = 100; one card gives step 0.
        float step = count > 1 ? Math.min(width, (getWidth() - width) / (count - 1)) : 0;
        // Centres the span: 13 cards span 58.3 * 12 + 100 = 800, so the first left edge is 0.
        return (getWidth() - (step * (count - 1) + width)) / 2 + i * step;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Returning true on ACTION_DOWN keeps the up event coming to this view.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float height = cardWidth() * 1.4f;
        // A swipe up of more than a card height fires only with a selection. Example: height 140,
        // down at 500 and up at 350 gives 150. Without a selection the gesture falls through to
        // tap handling.
        if (downY - event.getY() > height && hasSelection()) {
            if (listener != null) listener.onFire();
            return true;
        }
        // The tap zone starts at the top of a raised card, a quarter height above an unraised one.
        float top = getHeight() - height - height / 4;
        if (event.getY() < top) return true;
        // The topmost card under the finger is the last one whose left edge is left of it.
        for (int i = cards.hand.size() - 1; i >= 0; i--) {
            float left = handX(i);
            if (event.getX() >= left && event.getX() <= left + cardWidth()) {
                Object card = cards.hand.get(i);
                // remove returns false when the card was not selected, so this toggles it.
                if (!cards.selected.remove(card)) cards.selected.add(card);
                invalidate();
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = cardWidth();
        float height = width * 1.4f;
        for (int i = 0; i < cards.hand.size(); i++) {
            Object card = cards.hand.get(i);
            // Selected cards are drawn a quarter of a card height higher.
            float top = getHeight() - height - (cards.selected.contains(card) ? height / 4 : 0);
            CardPainter.draw(canvas, paint, (Integer) card, handX(i), top, width);
        }
        float small = width * 0.7f;
        // Between the seats' own views: the middle of the table, right, top and left.
        float[][] seats = {{getWidth() / 2f, getHeight() - height * 2.4f}, {getWidth() * 0.7f, getHeight() * 0.4f},
                {getWidth() / 2f, getHeight() * 0.3f}, {getWidth() * 0.2f, getHeight() * 0.4f}};
        for (int seat = 0; seat < 4; seat++) {
            float x = seats[seat][0];
            if (played[seat] != null) {
                // Seats 0 and 2 are centred on their point by shifting half the row's span left.
                // Example: 4 cards at small 70 move 4 * 70 / 4 = 70 left. Seats 1 and 3 start at
                // the point.
                if (seat == 0 || seat == 2) x -= played[seat].length * small / 4;
                for (int i = 0; i < played[seat].length; i++) {
                    CardPainter.draw(canvas, paint, played[seat][i], x + i * small / 2, seats[seat][1], small);
                }
            }
            if (moneyChanges[seat] != null) {
                // Money is drawn at the seat point, without the centring shift.
                CardPainter.drawText(canvas, paint, moneyChanges[seat], seats[seat][0], seats[seat][1], small / 2);
            }
        }
    }
}
