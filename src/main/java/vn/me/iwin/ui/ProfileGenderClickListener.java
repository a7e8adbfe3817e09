package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/**
 * Handles a pick in the gender list. When editing is allowed, it stores the matching gender code
 * in the cached profile, shows that code's text, saves the profile and dismisses dialog 6.
 */
final class ProfileGenderClickListener implements AdapterView.OnItemClickListener {

	private UserProfileActivity activity;

	ProfileGenderClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (UserProfileActivity.isEditable(activity)) {
			// list positions map to the profile's gender codes
			switch (position) {
			case 0:
				GlobalConfig.account.profile.gender = 1;
				break;
			case 1:
				GlobalConfig.account.profile.gender = 2;
				break;
			case 2:
				GlobalConfig.account.profile.gender = 0;
				break;
			}
			// The shown text comes from the stored code rather than from the tapped row, so view
			// and profile always agree.
			activity.genderView.setText(UserProfileActivity.getGenderText(activity, GlobalConfig.account.profile.gender));
			GameRequests.saveProfile(GlobalConfig.account.profile);
			activity.dismissDialog(6);
		}
	}

}
