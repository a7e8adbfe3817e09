/*
 * Shows a chat bubble whose text is every queued message joined by newlines and formatted by
 * TextFormatter. addMessage appends to the list, refreshes the text and posts message 0 to
 * hideHandler after 5000 ms. Entries leave the list only through removeFirstMessage.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.util.TextFormatter;

public class ChatMessageView extends LinearLayout {
	TextView messageText;
	ArrayList messages;

	private Handler hideHandler = new MessageHideHandler(this);
	private Context context;

	public ChatMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(this.context).inflate(R.layout.message_chat, this);

		messageText = (TextView) this.findViewById(R.id.message_chat_msg);
		messages = new ArrayList();
	}

	/**
	 * Adds a newline after each message, then cuts the final one: ["a", "b"] gives a, a newline,
	 * then b. An empty list gives an empty string.
	 */
	final String joinMessages() {
		String result = "";
		for (String msg : (ArrayList<String>) messages) {
			result = result.concat(msg).concat("\n");
		}
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	// drops the oldest message, if any
	void removeFirstMessage() {
		if (messages.size() > 0) {
			messages.remove(0);
		}
	}

	public final void setMessageMaxWidth(int width) {
		messageText.setMaxWidth(width);
	}

	public final void addMessage(String message) {
		messages.add(message);
		String text = joinMessages();
		// The text is empty only when every queued message is empty. Each call posts its own
		// delayed message, so several adds queue several of them.
		if (text.length() > 0) {
			this.messageText.setText(TextFormatter.format(text));
			this.setVisibility(View.VISIBLE);
			hideHandler.sendEmptyMessageDelayed(0, 5000);
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
