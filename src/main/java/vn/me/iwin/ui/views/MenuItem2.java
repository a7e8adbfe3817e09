/*
 * Holds one title and one click listener with plain getters and setters; both stay null until set,
 * and nothing here checks them.
 */
package vn.me.iwin.ui.views;

import android.view.View;

/**
 * One row of an ActionPopupWindow: a title and its click listener.
 */
public class MenuItem2 {
	private String title;
	private View.OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
