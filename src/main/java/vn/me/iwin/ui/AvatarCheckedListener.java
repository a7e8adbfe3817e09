/*
 * Listens for checked-state changes in a radio group on behalf of the avatar screen, which it
 * keeps in one field.
 */
package vn.me.iwin.ui;

import android.widget.RadioGroup;

final class AvatarCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private AvatarActivity activity;

	AvatarCheckedListener(AvatarActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
	}

}
