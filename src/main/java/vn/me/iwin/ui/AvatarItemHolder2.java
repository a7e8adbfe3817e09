/*
 * View holder that caches an avatar row's icon plus its name, info and status text views.
 */
package vn.me.iwin.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AvatarItemHolder2 {

    ImageView iconView;
    TextView statusView;
    TextView infoView;
    TextView nameView;

    AvatarItemHolder2() {
        super();
    }
}
