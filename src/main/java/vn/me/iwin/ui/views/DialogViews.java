/*
 * Static slots that hold the message view and content layout of the latest dialog, shared by every
 * caller.
 */
package vn.me.iwin.ui.views;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The message view and the content layout of the most recently built dialog.
 */
final class DialogViews {
	static TextView messageView;
	static LinearLayout contentLayout;
}
