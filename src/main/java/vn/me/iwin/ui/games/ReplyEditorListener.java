package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng dialog 11, the IME action: sends the private message. */
final class ReplyEditorListener implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	ReplyEditorListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter comes as a key down and a key up: act once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		activity.sendReply(activity.replyInput.getText().toString());
		return true;
	}
}
