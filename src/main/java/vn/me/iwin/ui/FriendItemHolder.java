/*
 * View holder with one text view and one icon, tied to the GameListAdapter that created it.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendItemHolder {

    TextView textView;
    ImageView iconView;
    private GameListAdapter parent;

    FriendItemHolder(GameListAdapter adapter) {
        super();
        parent = adapter;
    }
}
