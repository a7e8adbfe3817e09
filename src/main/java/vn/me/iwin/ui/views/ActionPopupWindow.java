/*
 * Shows a popup of action rows beside an anchor view, with an arrow aimed at the anchor's center.
 * addAction queues MenuItem2 entries and populateActions turns them into clickable rows, while
 * addView appends ready-made views. Both kinds of row land in tracksLayout inside the scroller,
 * and they must be there before a show call measures the content. A show call picks a screen
 * position, may shrink the scroller, places the matching arrow and sets an animation before
 * opening the popupWindow from BasePopup.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;

public final class ActionPopupWindow extends BasePopup {
    private final Context context;
    private final View contentView;
    private final LayoutInflater inflater;
    private final ImageView arrowDown;
    private final ImageView arrowUp;
    private ViewGroup tracksLayout;
    /**
     * Its layout height is overwritten when the popup is taller than the space on the chosen side
     * of the anchor.
     */
    private ScrollView scrollView;
    /**
     * Filled only by addAction, so each element is a MenuItem2 when populateActions casts it back.
     */
    private ArrayList items = new ArrayList();
    private int animationStyle;

    public ActionPopupWindow(View anchor) {
        super(anchor);
        this.context = anchor.getContext();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = this.inflater.inflate(R.layout.popup, null);
        this.arrowDown = (ImageView) this.contentView.findViewById(R.id.arrow_down);
        this.arrowUp = (ImageView) this.contentView.findViewById(R.id.arrow_up);
        setContentView(this.contentView);
        this.tracksLayout = (ViewGroup) this.contentView.findViewById(R.id.tracks);
        this.scrollView = (ScrollView) this.contentView.findViewById(R.id.scroller);
        // 5 selects the automatic case in applyAnimationStyle, which chooses left, right or center
        // from where the arrow lands.
        this.animationStyle = 5;
    }

    /**
     * Shows the chosen arrow and centers it on requestedX, an offset from the popup's left edge.
     * The measured width is valid only because the show methods measure the content first.
     * Example: requestedX 100 and an arrow 20 wide give a left margin of 90.
     */
    private void positionArrow(int whichArrow, int requestedX) {
        View actualArrow = whichArrow == R.id.arrow_up ? this.arrowUp : this.arrowDown;
        View hideArrow = whichArrow == R.id.arrow_up ? this.arrowDown : this.arrowUp;
        int arrowWidth = this.arrowUp.getMeasuredWidth();
        // An invisible arrow still takes up its layout space.
        actualArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) actualArrow.getLayoutParams()).leftMargin = requestedX - (arrowWidth / 2);
        hideArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the Up styles when the popup is above the anchor and the Down styles when below, while
     * animationStyle picks the side. Values other than 1 to 5 leave the current style untouched.
     */
    private void applyAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        int arrowPos = requestedX - (this.arrowUp.getMeasuredWidth() / 2);
        switch (this.animationStyle) {
            case 1:
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                return;
            case 2:
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                return;
            case 3:
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                return;
            case 4:
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                return;
            case 5:
                // For a screen 480 wide the bounds are 120 and 360, so an arrowPos of 100 gets
                // Left, 400 gets Right and 200 gets Center.
                if (arrowPos <= screenWidth / 4) {
                    this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                    return;
                } else if (arrowPos <= screenWidth / 4 || arrowPos >= (screenWidth / 4) * 3) {
                    this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                    return;
                } else {
                    this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Only queues the entry; no row exists until populateActions runs.
     */
    public final void addAction(MenuItem2 action) {
        this.items.add(action);
    }

    public final void addView(View view) {
        view.setFocusable(true);
        view.setClickable(true);
        this.tracksLayout.addView(view);
    }

    /**
     * The side is chosen by available space, not by the method name; placement is that of
     * showBelow.
     */
    public final void showAbove() {
        int xPos;
        boolean onTop;
        int yPos;
        preShow();
        int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
        // The popup is measured so its size is known before placement.
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView.measure(-2, -2);
        int popupHeight = this.contentView.getMeasuredHeight();
        int popupWidth = this.contentView.getMeasuredWidth();
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        // Traced with a screen 480 wide, an anchor at left 400 that is 80 wide, and a popup 300
        // wide: 400 + 300 overflows 480, so xPos = 400 - (300 - 80) = 180 and the popup's right
        // edge meets the anchor's right edge at 480. An anchor wider than the popup centers the
        // popup on it; otherwise the popup starts at the anchor's left edge.
        if (anchorRect.left + popupWidth > screenWidth) {
            xPos = anchorRect.left - (popupWidth - this.anchor.getWidth());
        } else if (this.anchor.getWidth() > popupWidth) {
            xPos = anchorRect.centerX() - (popupWidth / 2);
        } else {
            xPos = anchorRect.left;
        }
        int spaceAbove = anchorRect.top;
        int spaceBelow = screenHeight - anchorRect.bottom;
        // Equal room puts the popup below the anchor.
        if (spaceAbove > spaceBelow) {
            onTop = true;
        } else {
            onTop = false;
        }
        if (onTop) {
            // When the popup is too tall even for the larger space above, it is pinned at y 15 and
            // the scroller is cut to the space above less the anchor's height.
            if (popupHeight > spaceAbove) {
                yPos = 15;
                this.scrollView.getLayoutParams().height = spaceAbove - this.anchor.getHeight();
            } else {
                // Example: an anchor top of 600 and a popup 250 tall give yPos 350, so the popup's
                // bottom meets the anchor's top.
                yPos = anchorRect.top - popupHeight;
            }
        } else {
            yPos = anchorRect.bottom;
            // The scroller is cut to spaceBelow only when the popup is taller than that space.
            if (popupHeight > spaceBelow) {
                this.scrollView.getLayoutParams().height = spaceBelow;
            }
        }
        // A popup above gets the arrow pointing down and one below gets the arrow pointing up.
        // centerX makes the anchor's center an offset from the popup's left edge, e.g. 440 - 180 =
        // 260 in the overflow example.
        int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
        int centerX = anchorRect.centerX() - xPos;
        positionArrow(arrowId, centerX);
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        // No gravity means xPos and yPos are offsets from the top-left corner.
        this.popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Same steps as showAbove in the same order, so here too the side follows the available space.
     */
    public final void showBelow() {
        int xPos;
        boolean onTop;
        int yPos;
        preShow();
        int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView.measure(-2, -2);
        int popupHeight = this.contentView.getMeasuredHeight();
        int popupWidth = this.contentView.getMeasuredWidth();
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        if (anchorRect.left + popupWidth > screenWidth) {
            xPos = anchorRect.left - (popupWidth - this.anchor.getWidth());
        } else if (this.anchor.getWidth() > popupWidth) {
            xPos = anchorRect.centerX() - (popupWidth / 2);
        } else {
            xPos = anchorRect.left;
        }
        int spaceAbove = anchorRect.top;
        int spaceBelow = screenHeight - anchorRect.bottom;
        if (spaceAbove > spaceBelow) {
            onTop = true;
        } else {
            onTop = false;
        }
        if (onTop) {
            if (popupHeight > spaceAbove) {
                yPos = 15;
                this.scrollView.getLayoutParams().height = spaceAbove - this.anchor.getHeight();
            } else {
                yPos = anchorRect.top - popupHeight;
            }
        } else {
            yPos = anchorRect.bottom;
            if (popupHeight > spaceBelow) {
                this.scrollView.getLayoutParams().height = spaceBelow;
            }
        }
        int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
        int centerX = anchorRect.centerX() - xPos;
        positionArrow(arrowId, centerX);
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        this.popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Appends one action_item row per queued entry, in queue order. Neither the queue nor the rows
     * are cleared, so each call appends a full set again.
     */
    public final void populateActions() {
        for (int i = 0; i < this.items.size(); i++) {
            String title = ((MenuItem2) this.items.get(i)).getTitle();
            View.OnClickListener listener = ((MenuItem2) this.items.get(i)).getListener();
            LinearLayout container = (LinearLayout) this.inflater.inflate(R.layout.action_item, null);
            TextView labelView = (TextView) container.findViewById(R.id.title);
            // A null title keeps the layout's label text, and a null listener leaves the row
            // without a click handler, though the row is still made clickable.
            if (title != null) {
                labelView.setText(title);
            }
            if (listener != null) {
                container.setOnClickListener(listener);
            }
            container.setFocusable(true);
            container.setClickable(true);
            this.tracksLayout.addView(container);
        }
    }
}
