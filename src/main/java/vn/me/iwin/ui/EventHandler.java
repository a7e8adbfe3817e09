/*
 * Fills the event screen's detail text from a message of kind 72 with arg1 6. The string in obj is
 * shown, or the no-events text is shown when obj is null.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;

final class EventHandler extends Handler {

	private EventActivity activity;

	EventHandler(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 72:
			// Kind 72 messages with any other arg1 are ignored.
			if (msg.arg1 == 6) {
				TextView detailField = (TextView) activity.findViewById(R.id.event_detail);
				if (msg.obj != null) {
					String description = (String) msg.obj;
					detailField.setText(description);
				} else
					detailField.setText(R.string.event_screen_no_events);
			}
			break;
		default:
			break;
		}
	}

}
