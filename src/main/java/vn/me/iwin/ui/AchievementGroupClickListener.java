/*
 * Handles taps on achievement groups: a positive group id is narrowed to a byte and passed to
 * GameRequests.requestAchievements, and the -1 of unmapped groups sends nothing.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.ExpandableListView;

import vn.me.iwin.loader.GameRequests;

final class AchievementGroupClickListener
        implements android.widget.ExpandableListView.OnGroupClickListener {

    public final boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
        if(id > 0L)
            GameRequests.requestAchievements((byte)id);
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    AchievementGroupClickListener(AchievementActivity activity) {
        super();
        parent = activity;
    }

    private AchievementActivity parent;
}
