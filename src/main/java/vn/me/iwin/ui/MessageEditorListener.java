package vn.me.iwin.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Editor action listener for the message input: on the enter key or the send action, it sends
 * non-empty text.
 */
final class MessageEditorListener implements TextView.OnEditorActionListener {
	
	private MessagesActivity activity;
	private EditText text;
	
	MessageEditorListener(MessagesActivity act, EditText input) {
		activity = act;
		text = input;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	// IME_NULL covers the hardware enter key, and IME_ACTION_SEND covers the keyboard's send
    	// button.
    	if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
    		if (!TextUtils.isEmpty(text.getText().toString())) {
				activity.sendMessage(text.getText().toString());
			}
    	}
    	// Returning false leaves the event unconsumed, so the default editor handling still runs.
    	// The input is not cleared here.
    	return false;
	}
}
