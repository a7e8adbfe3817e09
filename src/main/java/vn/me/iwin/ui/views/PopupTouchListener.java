/*
 * Dismisses the popup's window on a touch outside it and consumes that event; any other event
 * returns false so normal handling continues.
 */
package vn.me.iwin.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	private BasePopup popup;
	PopupTouchListener(BasePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
