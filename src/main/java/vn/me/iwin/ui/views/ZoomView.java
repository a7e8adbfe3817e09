/*
 * Inflates zoom-in and zoom-out buttons into this linear layout. Each time the view is made
 * visible, message 1 is scheduled on a handler 2 seconds later, replacing any pending one. The
 * three show methods choose which buttons are enabled and give a disabled button a transparent
 * background.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import vn.com.yeah1.iwin.R;

public class ZoomView extends LinearLayout {

	private Handler hideHandler = new HideHandler(this);
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private Context context;

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View root = LayoutInflater.from(this.context).inflate(R.layout.zoom_layout, this);
		zoomInButton = (ImageButton) root.findViewById(R.id.zoom_in);
		zoomOutButton = (ImageButton) root.findViewById(R.id.zoom_out);
		// Applies the same scheduling as setVisibility to a view that is already visible when
		// constructed.
		if (getVisibility() == VISIBLE) {
			hideHandler.removeMessages(1);
			hideHandler.sendEmptyMessageDelayed(1, 2000L);
		}
	}

	public final void showZoomOutDisabled() {
		zoomOutButton.setBackgroundResource(R.drawable.transparent_background);
		zoomInButton.setBackgroundResource(R.drawable.btn_zoom);
		zoomInButton.setEnabled(true);
		zoomOutButton.setEnabled(false);
	}

	public final void showBothEnabled() {
		zoomOutButton.setBackgroundResource(R.drawable.btn_zoom);
		zoomInButton.setBackgroundResource(R.drawable.btn_zoom);
		zoomInButton.setEnabled(true);
		zoomOutButton.setEnabled(true);
	}

	public final void showZoomInDisabled() {
		zoomInButton.setBackgroundResource(R.drawable.transparent_background);
		zoomOutButton.setBackgroundResource(R.drawable.btn_zoom);
		zoomOutButton.setEnabled(true);
		zoomInButton.setEnabled(false);
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == VISIBLE) {
			// Removing first means repeated show calls restart the 2-second delay instead of
			// queueing several messages.
			hideHandler.removeMessages(1);
			hideHandler.sendEmptyMessageDelayed(1, 2000L);
		}
		super.setVisibility(visibility);
	}
}
