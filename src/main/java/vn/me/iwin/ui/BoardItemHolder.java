/*
 * Holds the four text views and two image views of one list row.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BoardItemHolder {

    TextView title;
    TextView subtitle;
    TextView value;
    TextView caption;
    ImageView icon;
    ImageView badge;
}
