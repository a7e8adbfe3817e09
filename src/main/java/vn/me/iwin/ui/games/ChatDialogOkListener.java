/*
 * input maps the board type to its dialog field for the four boards it lists. onClick sends that
 * text with the state and type of the shared Session singleton rather than the board's own table
 * fields. ChatInputEditorListener reuses input to read the same field.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;

/**
 * The chat dialog's OK sends the chat: the dialog's field as table chat, Phỏm its own way.
 */
final class ChatDialogOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    ChatDialogOkListener(Activity activity) {
        this.activity = activity;
    }

    /** The chat dialog's field of the boards whose dialog sends it as it is; null for the others. */
    static EditText input(Activity activity) {
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).chatDialogInput;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).chatDialogInput;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).chatDialogInput;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).chatDialogInput;
        return null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = input(activity);
        // For boards with no field nothing is sent here. The text goes as typed, an empty string
        // included.
        if (input != null) {
            GameRequests.sendChat(Session.getInstance().state, Session.getInstance().type,
                    input.getText().toString());
        }
        if (activity instanceof PhomBoardActivity) {
            ((PhomBoardActivity) activity).sendChat();
        }
    }
}
