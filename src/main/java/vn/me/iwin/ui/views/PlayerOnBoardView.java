/*
 * A vertical LinearLayout of five white TextViews built in code (name, money, level, marks, bet)
 * on a translucent black background. Owner, ready and place are kept as fields because showMarks
 * rebuilds the single mark line from all three whenever any of them changes. A turn only recolours
 * the name text.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.PlayerState;

/**
 * One seat at a board: name, money, level and the owner, ready, turn, place and bet marks.
 * Clickable; the layout gives it android:onClick="onPlayerClicked".
 */
public class PlayerOnBoardView extends LinearLayout {
    private final TextView nameText;
    private final TextView moneyText;
    private final TextView levelText;
    private final TextView markText;
    private final TextView betText;
    private boolean owner;
    private boolean ready;
    /**
     * -1 means no place is shown.
     */
    private byte state = -1;

    public PlayerOnBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setBackgroundColor(Color.argb(96, 0, 0, 0));
        nameText = addText();
        moneyText = addText();
        levelText = addText();
        markText = addText();
        betText = addText();
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(11);
        addView(text);
        return text;
    }

    /** A new round or a new player in the seat: the last round's place goes. */
    public void setPlayer(PlayerState player) {
        // Only the place is reset; owner and ready keep their earlier values.
        setState((byte) -1);
        nameText.setText(player.name);
        setTimeText(player.moneyText);
        showLevel(player.getLevel());
    }

    /** The money text, PlayerState.moneyText. */
    public void setTimeText(String text) {
        moneyText.setText(text);
    }

    public void showLevel(int level) {
        // Formats the cards_level string resource with the level number.
        levelText.setText(getResources().getString(R.string.cards_level, level));
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
        showMarks();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        showMarks();
    }

    /** The place at the round's end (0 = first); -1 shows none. */
    public void setState(byte state) {
        this.state = state;
        showMarks();
    }

    /** Xì dách / Bài cào: the player's bet, "" for none. */
    public void setBetText(String text) {
        betText.setText(text);
    }

    public void setTurn(boolean turn) {
        nameText.setTextColor(turn ? Color.YELLOW : Color.WHITE);
    }

    private void showMarks() {
        // The owner mark takes priority, so ready is never shown for the owner.
        String marks = owner ? getResources().getString(R.string.cards_owner)
                : ready ? getResources().getString(R.string.common_readyed_short) : "";
        // The place is shown counting from 1: state 0 formats cards_place with 1.
        if (state >= 0) marks += " " + getResources().getString(R.string.cards_place, state + 1);
        // trim drops the leading space left when there is no owner or ready mark.
        markText.setText(marks.trim());
    }
}
