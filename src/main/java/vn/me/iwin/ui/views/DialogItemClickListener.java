/*
 * In a plain list dialog, dismisses the dialog on an item click and then passes the same arguments
 * to the builder's itemClickListener, read at click time.
 */
package vn.me.iwin.ui.views;

import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
	private StyledDialog dialog;
	private DialogBuilder builder;
	
	DialogItemClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	final public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		dialog.dismiss();
		builder.itemClickListener.onItemClick(parent, view, position, id);
	}
}
