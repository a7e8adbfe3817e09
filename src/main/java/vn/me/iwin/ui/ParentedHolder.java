/*
 * View holder for a single text view, tied to the AvatarCategoryAdapter2 that created it.
 */
package vn.me.iwin.ui;

import android.widget.TextView;

final class ParentedHolder {

    private AvatarCategoryAdapter2 parent;
    TextView textView;

    ParentedHolder(AvatarCategoryAdapter2 adapter) {
        super();
        parent = adapter;
    }
}
