package vn.me.iwin.ui.views;

import android.app.Dialog;
import android.content.Context;

import vn.com.yeah1.iwin.R;

public final class StyledDialog extends Dialog {

	public StyledDialog(Context context) {
		// A Dialog that always uses the R.style.Dialog theme.
		super(context, R.style.Dialog);
	}
}
