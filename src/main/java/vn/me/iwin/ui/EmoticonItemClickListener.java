/*
 * Item click on the emoticon grid. It inserts the adapter's label for that position into
 * messageInput.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped emoticon puts its code into the message input at the cursor.
 */
final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	private ChatFriendsActivity activity;

	EmoticonItemClickListener(ChatFriendsActivity act) {
		activity = act;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getSelectionStart gives -1 when the field has no cursor; clamping puts the label at the
		// start instead.
		int start = Math.max(activity.messageInput.getSelectionStart(), 0);
		activity.messageInput.getText().insert(start, activity.emoticonAdapter.getLabel(position));
	}
}
