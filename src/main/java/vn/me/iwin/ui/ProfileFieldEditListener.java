package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/**
 * Confirms the address dialog. When editing is allowed, the typed text becomes the cached
 * account's profile address and is shown in the address view. The whole profile is then passed to
 * saveProfile, and dialog 4 is dismissed.
 */
final class ProfileFieldEditListener implements DialogInterface.OnClickListener {

	private UserProfileActivity activity;
	private EditText input;

	ProfileFieldEditListener(UserProfileActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (UserProfileActivity.isEditable(activity)) {
			String address = input.getText().toString();
			// The cached profile is changed before saveProfile, so the request carries the new
			// address. Text is stored as typed, with no trimming, and may be empty.
			GlobalConfig.account.profile.address = address;
			activity.addressView.setText(address);
			GameRequests.saveProfile(GlobalConfig.account.profile);
			activity.dismissDialog(4);
		}
	}

}
