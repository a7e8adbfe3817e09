/*
 * Hands each emoticon grid tap to a new EmoticonListener for the same activity, which writes the
 * item into the chat field, sends it and closes the popup.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/** A tap in the boards' emoticon grid, as EmoticonListener. */
final class EmoticonSelectedListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    EmoticonSelectedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        new EmoticonListener(activity).onItemClick(parent, view, position, id);
    }
}
