/*
 * Wraps one PopupWindow that belongs to the anchor view's context, for subclasses to fill and
 * show. The constructor sets up the window and its touch interceptor, setContentView supplies the
 * content, and preShow must run before the popup is shown so the size, background and touch flags
 * are in place. The windowManager is kept for subclasses that size or place the popup themselves.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow anchored to a view; a touch outside dismisses it.
 */
public class BasePopup {
	protected View anchor;
	PopupWindow popupWindow;
	protected WindowManager windowManager;

	public BasePopup(View anchor) {
		this.anchor = anchor;
		popupWindow = new PopupWindow(anchor.getContext());
		// Every touch on the popup goes first to PopupTouchListener, which is given this wrapper
		// so it can call back, for example to dismiss.
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		popupWindow.setContentView(root);
	}

	/** A background is needed for outside touches to reach the popup. */
	protected void preShow() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable lets the popup take key events such as Back while it is open, and
		// outside-touchable lets a tap elsewhere reach the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
