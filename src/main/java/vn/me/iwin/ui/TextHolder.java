/*
 * Holds one TextView together with the AvatarCategoryAdapter that created it.
 */
package vn.me.iwin.ui;

import android.widget.TextView;

final class TextHolder {
	TextView text;
	
	private AvatarCategoryAdapter owner;
	
	TextHolder(AvatarCategoryAdapter owner) {
		this.owner = owner;
	}
}
