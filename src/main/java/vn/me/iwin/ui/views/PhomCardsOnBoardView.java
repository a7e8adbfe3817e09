/*
 * Draws a whole Phỏm table in one View and turns touches on the bottom hand into selection toggles
 * or slot moves. Game code pushes state in through the show, setTurn and clear methods; each
 * stores bytes in per-seat arrays indexed 0 to 3 and invalidates, and onDraw paints everything
 * from those arrays. The selection holds card values, not slots, so a card stays selected when it
 * moves to another slot, and showHand drops values no longer held. moveCard updates the piles at
 * once and then calls moveTask.onComplete instead of invalidating itself.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.me.iwin.policy.PolicyTask;
import vn.me.iwin.ui.games.BoardCardsListener;

/**
 * Phỏm's table: my hand at the bottom (a tap selects a card, a drag moves it to another slot and
 * is reported to the BoardCardsListener; cards of one group share a coloured bar), and per seat
 * (0 me, 1 right, 2 top, 3 left) the discards, the laid melds, the shown hands, result labels and
 * floating money changes.
 */
public class PhomCardsOnBoardView extends View {
    /**
     * A tag t picks colour t mod 7, and a multiple of 7 falls back to cyan: tag 8 gives 1 (cyan),
     * tag 7 gives 0 and so also cyan. Index 0 is never drawn, because tag 0 draws no bar.
     */
    private static final int[] GROUP_COLORS = {Color.TRANSPARENT, Color.CYAN, Color.MAGENTA, Color.GREEN,
            Color.YELLOW, Color.rgb(255, 140, 0), Color.rgb(160, 120, 255)};
    /**
     * Parallel to tags by slot; tags may be shorter than hand, and a missing tag reads as 0 in
     * onDraw.
     */
    private byte[] hand = new byte[0];
    private byte[] tags = new byte[0];
    /**
     * Integer card values, not slots; two equal values in hand would share one selection state.
     */
    private final ArrayList selected = new ArrayList();
    /**
     * Per-seat discards as Byte objects in arrival order; the constructor fills every slot, so the
     * lists are never null.
     */
    private final ArrayList[] fired = new ArrayList[4];
    /**
     * Per-seat laid melds with -1 between groups; null means none.
     */
    private final byte[][] melds = new byte[4][];
    /**
     * When a seat has an entry here, onDraw shows it in place of that seat's melds.
     */
    private final byte[][] shownHands = new byte[4][];
    private final String[] results = new String[4];
    private final String[] moneyChanges = new String[4];
    /**
     * -1 means no seat has the turn mark.
     */
    private int turnSeat = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PolicyTask moveTask = new PhomCardsHandler(this);
    private BoardCardsListener listener;
    /**
     * The slot touched at ACTION_DOWN, or -1 when the touch began outside the hand; ACTION_UP acts
     * only when it is not -1.
     */
    private int downIndex = -1;
    /**
     * Compared with the up position to tell a tap from a drag.
     */
    private float downX;

    public PhomCardsOnBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // removeSeat, showFiredCard and onDraw call the lists directly, so all four must exist
        // before first use.
        for (int i = 0; i < 4; i++) fired[i] = new ArrayList();
    }

    public void setListener(BoardCardsListener listener) {
        this.listener = listener;
    }

    /** Clears the hand and the table. */
    public void reset() {
        hand = new byte[0];
        tags = new byte[0];
        selected.clear();
        // clearTable also invalidates, so reset needs no redraw of its own.
        clearTable();
    }

    /** Clears the discards, melds, shown hands and labels of every seat. */
    public void clearTable() {
        // removeSeat clears discards, melds, shown hands and results; moneyChanges are not touched
        // here.
        for (int i = 0; i < 4; i++) removeSeat(i);
        turnSeat = -1;
        invalidate();
    }

    private void removeSeat(int seat) {
        fired[seat].clear();
        melds[seat] = null;
        shownHands[seat] = null;
        results[seat] = null;
    }

    public void removePlayer(int seat) {
        // A negative seat is ignored.
        if (seat < 0) return;
        removeSeat(seat);
        invalidate();
    }

    public void setTurn(int seat) {
        turnSeat = seat;
        invalidate();
    }

    /** My hand in slot order with each card's group tag (0 = no group). */
    public void showHand(byte[] cards, byte[] tags) {
        hand = cards;
        this.tags = tags;
        // retainAll compares Integer values, so cards no longer in the hand leave the selection
        // while kept cards stay selected in any slot.
        selected.retainAll(values());
        invalidate();
    }

    private ArrayList values() {
        ArrayList list = new ArrayList();
        // The int cast boxes each card as Integer; a Byte would never equal the Integer entries in
        // selected.
        for (byte card : hand) list.add((int) card);
        return list;
    }

    /** The selected cards' values, in slot order. */
    public ArrayList getSelectedCards() {
        ArrayList list = new ArrayList();
        for (byte card : hand) {
            // The result follows slot order, not the order the cards were tapped in.
            if (selected.contains((int) card)) list.add((int) card);
        }
        return list;
    }

    public void showFiredCard(int seat, byte card) {
        if (seat < 0) return;
        // The byte is boxed as Byte, matching the remove((Byte) card) calls that take it out
        // again.
        fired[seat].add(card);
        invalidate();
    }

    /** I took the last discard of fromSeat into my hand. */
    public void showEat(int fromSeat, byte[] hand, byte[] tags, byte eaten) {
        // The Byte cast makes this remove(Object), dropping the first equal card; a plain byte
        // would widen to int and remove by index instead.
        if (fromSeat >= 0) fired[fromSeat].remove((Byte) eaten);
        // Cleared before showHand so no selection carries over into the new hand.
        selected.clear();
        showHand(hand, tags);
    }

    /** Another player took the last discard of fromSeat. */
    public void showOpponentEat(int eaterSeat, int fromSeat, byte card) {
        if (fromSeat >= 0) fired[fromSeat].remove((Byte) card);
        invalidate();
    }

    /** A discard passes from one seat's pile to another's. */
    public void moveCard(int fromSeat, int toSeat, byte card) {
        if (fromSeat >= 0) fired[fromSeat].remove((Byte) card);
        if (toSeat >= 0) fired[toSeat].add(card);
        // The piles change at once; the redraw is left to moveTask.
        moveTask.onComplete();
    }

    void finishMove() {
        invalidate();
    }

    /** The seat's laid melds, groups separated by -1. */
    public void showPhoms(int seat, byte[] cards, int groupCount) {
        if (seat < 0) return;
        // The caller's array is kept, not copied, and is read again on each draw.
        melds[seat] = cards;
        invalidate();
    }

    /** The drawn card goes into my hand at the slot. */
    public void showInsertedCard(byte card, int slot, byte[] tags) {
        // Example: hand [a, b, c] with slot 1 and card x gives [a, x, b, c]; slot is expected in
        // 0..hand.length, and hand.length appends.
        byte[] cards = new byte[hand.length + 1];
        for (int i = 0, j = 0; i < cards.length; i++) cards[i] = i == slot ? card : hand[j++];
        showHand(cards, tags);
    }

    /** Every seat's hand face up at the round's end; null for none. */
    public void showAllHands(byte[] seat0, byte[] seat1, byte[] seat2, byte[] seat3) {
        // The arrays are kept as given; a null seat falls back to its melds in onDraw.
        shownHands[0] = seat0;
        shownHands[1] = seat1;
        shownHands[2] = seat2;
        shownHands[3] = seat3;
        invalidate();
    }

    public void showResult(String text, int seat) {
        if (seat < 0) return;
        results[seat] = text;
        invalidate();
    }

    /** Shows a text such as "+500" at the seat for two seconds. */
    public void showMoneyChange(String text, final int seat) {
        if (seat < 0) return;
        // The shared moneyChanges array is handed over so the entry for the seat can be set there
        // and read by onDraw.
        CardPainter.showFor2s(this, moneyChanges, text, seat);
    }

    private float cardWidth() {
        // The smaller of an eleventh of the width and a quarter of the height divided by 1.4 (card
        // height is 1.4 widths), never below 24 px. Example: 800 by 480 gives min(72.7, 85.7) =
        // 72.7.
        return Math.max(24, Math.min(getWidth() / 11f, getHeight() / 4f / 1.4f));
    }

    private float handX(int i) {
        float width = cardWidth();
        // The hand is centred without overlap. Example: view 1100 wide, card 100, 5 cards gives a
        // start of (1100 - 500) / 2 = 300, and card i at 300 + 100i.
        return (getWidth() - width * hand.length) / 2 + i * width;
    }

    private int slotAt(float x) {
        // Floors the offset from the first card in card widths and clamps it, so touches beside
        // the hand hit the end cards. Example with the hand at 300 and width 100: x 455 gives 1, x
        // 100 gives -2 and is clamped to 0.
        int slot = (int) Math.floor((x - handX(0)) / cardWidth());
        return Math.max(0, Math.min(hand.length - 1, slot));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch zone reaches 1.3 card heights above the bottom, which covers selected cards
        // raised by a quarter height.
        float top = getHeight() - cardWidth() * 1.4f * 1.3f;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The length check is needed because slotAt returns 0 on an empty hand, and hand[0]
            // would then throw on the up event.
            downIndex = event.getY() >= top && hand.length > 0 ? slotAt(event.getX()) : -1;
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && downIndex != -1) {
            // A move of less than half a card width counts as a tap: with width 100, |dx| below
            // 50.
            if (Math.abs(event.getX() - downX) < cardWidth() / 2) {
                Integer card = (int) hand[downIndex];
                // remove returns false when the card was not selected, so this toggles it.
                if (!selected.remove(card)) selected.add(card);
                invalidate();
            } else if (listener != null) {
                // The hand is not reordered here; it changes only when a new array arrives through
                // showHand, showEat or showInsertedCard.
                listener.onCardMoved(downIndex, slotAt(event.getX()));
            }
            // Cleared even when no listener is set, so a later up without a down does nothing.
            downIndex = -1;
        }
        // Always true, so the view keeps receiving the move and up events of a gesture it accepted
        // on ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = cardWidth();
        float height = width * 1.4f;
        for (int i = 0; i < hand.length; i++) {
            // Selected cards are drawn a quarter of a card height higher.
            float top = getHeight() - height - (selected.contains((int) hand[i]) ? height / 4 : 0);
            CardPainter.draw(canvas, paint, hand[i], handX(i), top, width);
            int tag = i < tags.length ? tags[i] : 0;
            if (tag != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(GROUP_COLORS[tag % GROUP_COLORS.length == 0 ? 1 : tag % GROUP_COLORS.length]);
                // A 6 px bar along the bottom, 2 px narrower than the card, so bars of
                // neighbouring cards in one group stay apart.
                canvas.drawRect(handX(i), getHeight() - 6, handX(i) + width - 2, getHeight(), paint);
            }
        }
        // Table cards are drawn at 70% of the hand's card width.
        float small = width * 0.7f;
        // Between the seats' own views: the middle of the table, right, top and left.
        float[][] seats = {{getWidth() / 3f, getHeight() - height * 2.6f}, {getWidth() * 0.6f, getHeight() * 0.35f},
                {getWidth() / 3f, getHeight() * 0.15f}, {getWidth() * 0.18f, getHeight() * 0.35f}};
        for (int seat = 0; seat < 4; seat++) {
            float x = seats[seat][0];
            float y = seats[seat][1];
            for (int i = 0; i < fired[seat].size(); i++) {
                // Discards overlap by half a small card.
                CardPainter.draw(canvas, paint, (Byte) fired[seat].get(i), x + i * small / 2, y, small);
            }
            // A shown hand replaces the melds and is drawn 1.5 small widths below the discards.
            byte[] row = shownHands[seat] != null ? shownHands[seat] : melds[seat];
            if (row != null) {
                float at = x;
                for (byte card : row) {
                    if (card == -1) {
                        // A -1 separator adds an extra half-card gap between groups, on top of the
                        // half-card step each card advances.
                        at += small / 2;
                        continue;
                    }
                    CardPainter.draw(canvas, paint, card, at, y + small * 1.5f, small);
                    at += small / 2;
                }
            }
            // Result text above the seat point, money change below it, turn mark to its left.
            if (results[seat] != null) CardPainter.drawText(canvas, paint, results[seat], x, y - small / 4, small / 2);
            if (moneyChanges[seat] != null) CardPainter.drawText(canvas, paint, moneyChanges[seat], x, y + small, small / 2);
            if (seat == turnSeat) CardPainter.drawText(canvas, paint, "\u25B6", x - small / 2, y + small / 2, small / 2);
        }
    }
}
