package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Confirm listener for a profile text dialog. When the profile screen reports it is editable, the
 * typed text goes to the screen's second-field save routine.
 */
final class ProfileSecondEditListener implements DialogInterface.OnClickListener {

	private UserProfileActivity activity;
	private EditText input;

	ProfileSecondEditListener(UserProfileActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// When the screen is not editable, the click leaves the profile untouched.
		if (UserProfileActivity.isEditable(activity)) {
			String value = input.getText().toString();
			UserProfileActivity.saveSecondField(activity, value);
		}
	}

}
