package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.NameLookup;
import vn.me.iwin.model.CommandRegistry;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.loader.GameRequests;

/**
 * Handles a pick in the job list. The chosen name is matched against NameLookup entries to find
 * its byte code, which is stored as the profile's job and shown. The profile is then saved and
 * dialog 7 dismissed.
 */
final class ProfileOptionClickListener implements AdapterView.OnItemClickListener {

	private UserProfileActivity activity;

	ProfileOptionClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (UserProfileActivity.isEditable(activity)) {
			// The position indexes jobNames, so the list must show those names in the same order.
			String select = activity.jobNames[position];
			PlayerProfile profile = GlobalConfig.account.profile;
			Iterator<CommandRegistry> commands = NameLookup.entries.iterator();
			// The code stays -1 when no entry's label equals the chosen name. The loop stops at
			// the first match, so duplicate labels resolve to the earlier entry.
			byte value = -1;
			while (commands.hasNext()) {
				CommandRegistry command = commands.next();
				if (select.equals(command.label)) {
					value = command.code;
					break;
				}
			}
			profile.job = value;
			// The chosen name is shown even when no code matched and -1 was stored.
			activity.jobView.setText(activity.jobNames[position]);
			GameRequests.saveProfile(GlobalConfig.account.profile);
			activity.dismissDialog(7);
		}
	}

}
