/*
 * Turns a tap on an asset row into the item menu: the tapped position picks a record from the
 * avatar screen's asset list, and that record becomes the selected item before the menu opens.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.model.ItemRecord;

final class AvatarItemClickListener implements AdapterView.OnItemClickListener {

	private AvatarActivity activity;

	AvatarItemClickListener(AvatarActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is used as a direct index into assetList.items. selectedItem must be set here
		// first, because showItemMenu runs next.
		activity.selectedItem = (ItemRecord) activity.assetList.items.get(position);
		activity.showItemMenu();
	}

}
