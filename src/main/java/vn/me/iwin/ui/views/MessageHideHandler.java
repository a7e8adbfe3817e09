/*
 * A Handler tied to one ChatMessageView that acts only on messages whose what is 0. It joins the
 * remaining lines and passes them through TextFormatter before setting them on the view's
 * messageText; any other what code is ignored.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import vn.me.iwin.util.TextFormatter;

final class MessageHideHandler extends Handler {
	private ChatMessageView view;

	MessageHideHandler(ChatMessageView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Each message drops the oldest line; the view hides when no line is left.
		if (msg.what == 0) {
			view.removeFirstMessage();
			String text = view.joinMessages();
			if (text.length() == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.messageText.setText(TextFormatter.format(text));
			}
		}
	}
}
