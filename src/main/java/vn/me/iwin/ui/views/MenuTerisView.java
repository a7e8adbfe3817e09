/*
 * Adds nothing to MenuBarView; it only gives layouts a distinct type to name, built from XML
 * attributes.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/** The menu bar of the Caro and Tetris boards: MenuBarView's API and tags. */
public class MenuTerisView extends MenuBarView {
    public MenuTerisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
