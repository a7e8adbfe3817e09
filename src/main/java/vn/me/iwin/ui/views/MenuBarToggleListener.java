/*
 * Flips the menu bar's expanded flag on each click. The toggle then shows the collapse text and
 * icon while the bar is expanded and the expand ones while it is collapsed, naming the next
 * action. Finally the bar refreshes to match.
 */
package vn.me.iwin.ui.views;

import android.view.View;

import vn.com.yeah1.iwin.R;

final class MenuBarToggleListener implements View.OnClickListener {
    private MenuBarView menuBar;

    MenuBarToggleListener(MenuBarView barView) {
        this.menuBar = barView;
    }

    @Override
    public final void onClick(View v) {
        this.menuBar.expanded = !this.menuBar.expanded;
        if (this.menuBar.expanded) {
            this.menuBar.toggleView.setText(this.menuBar.getResources().getString(R.string.common_collapse));
            this.menuBar.toggleView.setIconResource(R.drawable.collapse);
        } else {
            this.menuBar.toggleView.setText(this.menuBar.getResources().getString(R.string.common_expand));
            this.menuBar.toggleView.setIconResource(R.drawable.expand);
        }
        this.menuBar.refresh();
    }
}
