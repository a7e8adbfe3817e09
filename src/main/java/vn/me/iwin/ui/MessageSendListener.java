package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialog button listener that sends the input's text through the messages activity, but only when
 * the text is non-empty.
 */
final class MessageSendListener implements DialogInterface.OnClickListener {

	private MessagesActivity activity;
	private EditText text;

	MessageSendListener(MessagesActivity act, EditText input) {
		activity = act;
		text = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(text.getText().toString())) {
			activity.sendMessage(text.getText().toString());
		}
	}
}
