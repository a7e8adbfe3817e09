package vn.me.iwin.ui;

import android.widget.TextView;

final class ParentedHolder {

    private OwnerActionListener parent;
    TextView textView;

    ParentedHolder(OwnerActionListener actionlistener) {
        super();
        parent = actionlistener;
    }
}
