/*
 * Adds nothing to MenuBarView; it only gives layouts a distinct type to name, built from XML
 * attributes.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/** The menu bar of the Cờ tướng and Cờ vua boards: MenuBarView's API and tags. */
public class MenuChessView extends MenuBarView {
    public MenuChessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
