/*
 * Holder for one list row's label text and icon image.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class NormalPlayerActionListener {
    TextView label;
    ImageView icon;
}
