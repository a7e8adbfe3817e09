package vn.me.iwin.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;

public final class StyledDialog extends Dialog {
	/** The layout's own title, set by DialogBuilder.build(); the window title is not shown. */
	TextView titleView;

	public StyledDialog(Context context) {
		// A Dialog that always uses the R.style.Dialog theme.
		super(context, R.style.Dialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}
}
