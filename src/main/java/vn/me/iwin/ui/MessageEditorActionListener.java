/*
 * Dialog button listener on the game list. It sends the screen's commentInput text as a type-5
 * comment. Non-empty text is confirmed by a toast and dialog 1 is dismissed. Empty text gets a
 * not-sent toast.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;

final class MessageEditorActionListener implements DialogInterface.OnClickListener {

    private GameListActivity activity;

    MessageEditorActionListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is read from the activity's field at click time, not captured when the listener
        // was built.
        String comment = this.activity.commentInput.getText().toString();
        if (comment.length() > 0) {
            GameRequests.sendComment(5, comment);
            Toast.makeText(this.activity, R.string.dash_board_toast_comment_sent, Toast.LENGTH_SHORT).show();
            this.activity.dismissDialog(1);
        } else {
            Toast.makeText(this.activity, R.string.dash_board_toast_comment_not_sent, Toast.LENGTH_SHORT).show();
        }
    }
}
