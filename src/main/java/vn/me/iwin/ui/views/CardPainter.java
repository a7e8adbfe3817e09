/*
 * A stateless helper that all card views share. It maps a card value to rank and suit text and
 * paints cards and short-lived score texts onto a caller's Canvas and Paint.
 */
package vn.me.iwin.ui.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a card as the card views show it: a plain rounded shape labelled with its rank and suit.
 * Values 0..51 run 3♠, 3♣, 3♦, 3♥, 4♠ ... 2♥ (rank value / 4, suit value % 4); -1 is face down.
 */
final class CardPainter {
    static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
    static final String[] SUITS = {"\u2660", "\u2663", "\u2666", "\u2665"};

    private CardPainter() {
    }

    /** The card's label, e.g. "10♦"; "?" for a face-down card. */
    static String label(int value) {
        // For example, 30 gives RANKS[30 / 4] = "10" and SUITS[30 % 4 = 2], the third suit. Values
        // above 51 index past RANKS.
        return value < 0 ? "?" : RANKS[value / 4] + SUITS[value % 4];
    }

    /** Hearts and diamonds in red; height is 1.4 × width. */
    static void draw(Canvas canvas, Paint paint, int value, float left, float top, float width) {
        RectF rect = new RectF(left, top, left + width, top + width * 1.4f);
        paint.setStyle(Paint.Style.FILL);
        // The fill is white for a face-up card and dark blue for a face-down one. The outline is
        // then stroked over the same rect in dark grey.
        paint.setColor(value < 0 ? Color.rgb(40, 70, 160) : Color.WHITE);
        // The corner radius is width / 8, so a 64 px card has 8 px corners.
        canvas.drawRoundRect(rect, width / 8, width / 8, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(rect, width / 8, width / 8, paint);
        if (value < 0) return;
        paint.setStyle(Paint.Style.FILL);
        // Suit indices 2 and 3 are red. The text size is width / 3, so the rank and suit sit in
        // the top-left corner, a third and two thirds of the width down.
        paint.setColor(value % 4 >= 2 ? Color.RED : Color.BLACK);
        paint.setTextSize(width / 3);
        canvas.drawText(RANKS[value / 4], left + width / 10, top + width / 3, paint);
        canvas.drawText(SUITS[value % 4], left + width / 10, top + width * 2 / 3, paint);
    }

    /** A floating text such as "+500". */
    static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float size) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(size);
        canvas.drawText(text, x, y, paint);
    }

    /** Shows a text such as "+500" at the seat (texts[seat]) of the view for two seconds. */
    static void showFor2s(final View view, final String[] texts, String text, final int seat) {
        // texts is the caller's array, and onDraw presumably reads it. Each seat's slot is set now
        // and set back to null after 2000 ms.
        texts[seat] = text;
        view.invalidate();
        // A second call for the same seat within two seconds is cleared by the first call's
        // runnable, which may come early.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                texts[seat] = null;
                view.invalidate();
            }
        }, 2000);
    }
}
