/*
 * Wraps a StyledDialog that shows the progress_dialog layout as its custom content. The
 * constructor uses build rather than create, so nothing is visible until show is called. Because
 * no title or buttons are set, build hides the header and the footer. setMessage writes straight
 * into the inflated message view, and the remaining methods pass through to the dialog.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;

public final class ProgressDialogHelper {
    private TextView messageView;
    private ProgressBar progressBar;
    private StyledDialog dialog;

    public ProgressDialogHelper(Context context, boolean cancelable) {
        DialogBuilder builder = new DialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.messageView = (TextView) view.findViewById(R.id.message);
        builder.setCancelable(cancelable);
        builder.setCustomView(view);
        this.dialog = builder.build();
    }

    public final void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }

    public final boolean isShowing() {
        return this.dialog.isShowing();
    }

    public final void show() {
        this.dialog.show();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
