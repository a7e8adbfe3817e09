/*
 * Sets which board buttons are visible and enabled from their android:tag. Every setter stores its
 * value and calls refresh, which walks all children except toggleView and recomputes visibility
 * and enabled state each time, so earlier settings never stick. Numbered items get ToggleSettings
 * lazily in items, with both flags true. onFinishInflate adds the expand button last, and only
 * then refresh, so that button never shows a tag.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.ui.ToggleSettings;

/**
 * The boards' menu bar. Its buttons are declared in the board layout (each with the
 * android:onClick of its board) and marked by android:tag:
 * "ready" (ready / start, modes 1 and 2), "continue" (mode 4), a number such as "2", "4" or
 * "8192" (an item of the running round, mode 3, switched by setItemEnabled / setItemVisible),
 * "state1".."state3" (shown in mode 3 while the action state matches), "owner" (owner only, not
 * during a round), "more" (hidden while the bar is collapsed); untagged buttons always show.
 * Modes: 1 = I am ready, 2 = waiting, 3 = round running, 4 = round over, 5 = joined a running
 * round. MenuTerisView and MenuChessView are the same bar.
 */
public class MenuBarView extends LinearLayout {
    boolean expanded;
    ToggleItem toggleView;
    /**
     * Starts in mode 2, waiting.
     */
    private int mode = 2;
    private int actionState;
    private boolean owner;
    private int playerCount;
    /**
     * Keyed by the numeric tag, for example 8192.
     */
    private final HashMap<Integer, ToggleSettings> items = new HashMap<Integer, ToggleSettings>();

    public MenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A bar declared without buttons (MenuTerisView, MenuChessView) brings the two-player boards' buttons.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.menu_board_buttons, this, true);
        }
        toggleView = new ToggleItem(getContext());
        toggleView.setText(getResources().getString(R.string.common_expand));
        toggleView.setIconResource(R.drawable.expand);
        toggleView.setOnClickListener(new MenuBarToggleListener(this));
        // Added after the declared buttons, so it sits at the end of the bar.
        addView(toggleView);
        refresh();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    public int getMode() {
        return mode;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
        refresh();
    }

    public void setPlayerCount(int count) {
        playerCount = count;
        refresh();
    }

    /** Phom: 0 none, 1 draw or eat, 2 fire, 3 show the melds. */
    public void setActionState(int state) {
        actionState = state;
        refresh();
    }

    public int getActionState() {
        return actionState;
    }

    public void setItemEnabled(int item, boolean enabled) {
        item(item).enabled = enabled;
        refresh();
    }

    public void setItemVisible(int item, boolean visible) {
        item(item).visible = visible;
        refresh();
    }

    private ToggleSettings item(int id) {
        ToggleSettings settings = items.get(id);
        if (settings == null) {
            // An item never set shows in mode 3 and is enabled.
            settings = new ToggleSettings(true, true);
            items.put(id, settings);
        }
        return settings;
    }

    /** Shows the buttons the mode, owner flag, action state and items allow. */
    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == toggleView) continue;
            Object tag = child.getTag();
            boolean show = true;
            boolean enabled = true;
            if ("ready".equals(tag)) {
                show = mode == 1 || mode == 2;
                // An owner can press start only with more than one player. Others can always press
                // ready.
                enabled = !owner || playerCount > 1;
                if (child instanceof Button) {
                    ((Button) child).setText(owner ? R.string.common_start
                            : mode == 1 ? R.string.common_unready_sort : R.string.common_ready);
                }
            } else if ("continue".equals(tag)) {
                show = mode == 4;
            } else if ("owner".equals(tag)) {
                show = owner && mode != 3;
            } else if ("more".equals(tag)) {
                show = expanded;
            } else if (tag instanceof String && ((String) tag).startsWith("state")) {
                // The number after "state" is compared, so "state2" shows only in mode 3 while the
                // action state is 2.
                show = mode == 3 && actionState == Integer.parseInt(((String) tag).substring(5));
            } else if (tag instanceof String && ((String) tag).matches("\\d+")) {
                ToggleSettings settings = item(Integer.parseInt((String) tag));
                show = mode == 3 && settings.visible;
                enabled = settings.getEnabled();
            }
            child.setVisibility(show ? View.VISIBLE : View.GONE);
            // Untagged buttons fall through with show and enabled both true.
            child.setEnabled(enabled);
        }
    }

    /** The expand / collapse button at the end of the bar. */
    static final class ToggleItem extends Button {
        ToggleItem(Context context) {
            super(context);
        }

        void setIconResource(int resId) {
            // The icon goes in the top slot, above the button text.
            setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }
}
