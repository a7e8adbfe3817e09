/*
 * input maps the board type to its feedback field. onClick sends that field's text through
 * GameRequests.sendComment with the fixed first argument 5. CommentOkListener,
 * FeedbackClickListener and FeedbackSendListener all end here.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import vn.me.iwin.loader.GameRequests;

/**
 * The feedback dialog's OK sends the text of the board's field to the admin.
 */
final class FeedbackOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    FeedbackOkListener(Activity activity) {
        this.activity = activity;
    }

    /** The board's feedback field. */
    private static EditText input(Activity activity) {
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).feedbackInput;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).feedbackInput;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).feedbackInput;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).feedbackInput;
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).feedbackInput;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).feedbackInput;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).feedbackInput;
        // Any activity not matched above is taken to be Xì dách, whose field is named
        // commentInput. Another type would fail this cast.
        return ((XiDachBoardActivity) activity).commentInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text goes as typed, an empty string included, and the dialog is not touched here.
        GameRequests.sendComment(5, input(activity).getText().toString());
    }
}
