package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.util.Helpers;

/**
 * Confirms the status dialog. When editing is allowed, the typed text becomes the cached profile's
 * status and the status view is updated. The profile is then saved and dialog 8 dismissed.
 */
final class ProfileStatusEditListener implements DialogInterface.OnClickListener {

	private UserProfileActivity activity;
	private EditText input;

	ProfileStatusEditListener(UserProfileActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (UserProfileActivity.isEditable(activity)) {
			String value = input.getText().toString();
			GlobalConfig.account.profile.status = value;
			// An empty entry is stored as empty, but the view shows the default status text
			// instead. Both texts pass through prepareStatusText before display.
			if (value.length() > 0)
				activity.statusView.setText(Helpers.prepareStatusText(value));
			else {
				String defaultStatus = activity.getResources().getString(R.string.user_profile_default_status);
				activity.statusView.setText(Helpers.prepareStatusText(defaultStatus));
			}
			// The save sends the stored value, so an empty status is saved as empty, not as the
			// default text.
			GameRequests.saveProfile(GlobalConfig.account.profile);
			activity.dismissDialog(8);
		}
	}

}
