package vn.me.iwin.ui.games;

import android.view.KeyEvent;
import android.widget.TextView;

import vn.me.iwin.loader.GameRequests;

/** Cờ tướng dialog 7, the IME action of its field: sends the text as table chat and closes it. */
final class ChatInputEditorListener implements TextView.OnEditorActionListener {
	private CoTuongBoardActivity activity;

	ChatInputEditorListener(CoTuongBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter comes as a key down and a key up: act once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		String text = activity.chatDialogInput.getText().toString();
		if (text.length() > 0) {
			GameRequests.sendChat(activity.tableState.state, activity.tableState.type, text);
		}
		activity.dismissDialog(7);
		return true;
	}
}
