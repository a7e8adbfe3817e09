package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

/** Cờ tướng chat bar: the IME action sends the text. */
final class ChatEditorListener2 implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	ChatEditorListener2(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter comes as a key down and a key up: act once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		activity.sendChat();
		return true;
	}
}
