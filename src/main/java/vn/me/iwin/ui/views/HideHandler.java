/*
 * Hides the ZoomView when message 1 arrives, and ignores other codes. GONE also frees its layout
 * space.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideHandler extends Handler {
	private ZoomView zoomView;

	HideHandler(ZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			zoomView.setVisibility(View.GONE);
		}
	}
}
