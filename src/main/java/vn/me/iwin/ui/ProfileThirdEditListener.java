package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class ProfileThirdEditListener implements DialogInterface.OnClickListener {

	private ProfileActivity activity;
	private EditText input;

	ProfileThirdEditListener(ProfileActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	/**
	 * Passes the entered text to saveThirdField, but only when the profile is editable.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (ProfileActivity.isEditable(activity)) {
			String value = input.getText().toString();
			ProfileActivity.saveThirdField(activity, value);
		}
	}

}
