/*
 * Dialog button listener for the dashboard comment box. A non-empty text is sent as a type-5
 * comment, confirmed by a toast, and dialog 1 is dismissed. Empty text only shows a not-sent toast
 * and sends nothing.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;

final class DashBoardCommentListener implements DialogInterface.OnClickListener {

    private EditText input;
    private DashBoardActivity activity;

    DashBoardCommentListener(DashBoardActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface unused, int id) {
        String comment = this.input.getText().toString();
        // Only an empty string is rejected, so text made only of spaces is still sent.
        if (comment.length() > 0) {
            GameRequests.sendComment(5, comment);
            Toast.makeText(this.activity, R.string.dash_board_toast_comment_sent, Toast.LENGTH_SHORT).show();
            this.activity.dismissDialog(1);
            return;
        }
        Toast.makeText(this.activity, R.string.dash_board_toast_comment_not_sent, Toast.LENGTH_SHORT).show();
    }
}
