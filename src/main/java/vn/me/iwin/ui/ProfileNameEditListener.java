package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/**
 * Confirms the display-name dialog. When editing is allowed, the typed text becomes the cached
 * profile's name and is shown in the name view. The profile is then passed to saveProfile, and
 * dialog 1 is dismissed.
 */
final class ProfileNameEditListener implements DialogInterface.OnClickListener {

	private UserProfileActivity activity;
	private EditText input;

	ProfileNameEditListener(UserProfileActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (UserProfileActivity.isEditable(activity)) {
			String name = input.getText().toString();
			// The cached profile is updated before the save call, so the request carries the new
			// name. Empty text is stored as is.
			GlobalConfig.account.profile.name = name;
			activity.nameView.setText(name);
			GameRequests.saveProfile(GlobalConfig.account.profile);
			activity.dismissDialog(1);
		}
	}

}
