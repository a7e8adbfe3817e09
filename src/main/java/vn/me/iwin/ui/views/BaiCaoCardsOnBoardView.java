/*
 * Bài cào's card view on top of SeatCardsView: the setters store each seat's card bytes in
 * seatCards (0 is this account, 1 to 3 the others), and update() only redraws. A tap on one of my
 * cards reaches onOwnCardTapped.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import vn.me.iwin.ui.games.CardsViewListener;

/**
 * Bài cào's table: my three cards (a tap turns one over for the others: it is raised and
 * reported to the CardsViewListener) and the others' cards, face down until shown.
 */
public class BaiCaoCardsOnBoardView extends SeatCardsView {
    public BaiCaoCardsOnBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardsListener(CardsViewListener listener) {
        this.listener = listener;
    }

    public void reset() {
        clearSeats();
    }

    public void setMyCards(byte[] cards) {
        seatCards[0] = cards;
    }

    public void setSeat1Cards(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[1] = cards;
    }

    public void setSeat2Cards(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[2] = cards;
    }

    public void setSeat3Cards(byte[] cards, boolean faceDown, boolean animate) {
        seatCards[3] = cards;
    }

    public void update() {
        invalidate();
    }

    /** Shows a seat's cards face up; for seat 0, null marks all my cards turned over. */
    public void showPlayerCards(int seat, byte[] cards) {
        // Null for seat 0 raises every card of mine and leaves seatCards alone; any other null
        // just clears that seat's cards.
        if (seat == 0 && cards == null) {
            for (int i = 0; i < raised.length; i++) raised[i] = true;
        } else {
            seatCards[seat] = cards;
        }
        invalidate();
    }

    public void showScore(String text, int seat) {
        showText(text, seat);
    }

    @Override
    void onOwnCardTapped(int index) {
        // An already raised card returns early, so the listener hears of each card once;
        // seatCards[0] must be set by setMyCards before a tap.
        if (raised[index]) return;
        raised[index] = true;
        invalidate();
        if (listener != null) listener.onCardClicked(seatCards[0][index]);
    }
}
