/*
 * Backs an expandable list with one group per entry of the games_list string array and one child
 * per entry of the statistics array. getGroupId maps each group position to a fixed numeric id.
 * getChild then finds the UserDetails in achievements whose mode equals that id and appends the
 * matching stat to the label. updateAchievement keeps one entry per mode, so later data replaces
 * earlier data. Rows are plain TextViews built in code, not inflated from a layout.
 */
package vn.me.iwin.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.model.UserDetails;

public final class AchievementExpandableAdapter
        extends BaseExpandableListAdapter {

    /**
     * Builds the child label by scanning achievements for the entry whose mode equals this group's
     * id. Child positions 0 to 4 pick score, wins, losses, draws and points. For example, group 1
     * has id 7, so child 2 yields statisticNames[2], a space, then the losses of the mode 7 entry.
     * When no entry matches, the label is returned alone. The same happens for positions above 4,
     * because the default case keeps scanning and never sets a value.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        String childName = null;
        int gameId = (int)getGroupId(groupPosition);
        Iterator childIter = achievements.iterator();
        boolean foundChild = false;

        do {
            if(!childIter.hasNext())
                break;
            UserDetails childDetails = (UserDetails)childIter.next();
            if(childDetails.mode != gameId) {
                continue;
            }
            switch(childPosition) {
            case 0:
                childName = statisticNames[childPosition] + " " + childDetails.score;
                break;
            case 1:
                childName = statisticNames[childPosition] + " " + childDetails.wins;
                break;
            case 2:
                childName = statisticNames[childPosition] + " " + childDetails.losses;
                break;
            case 3:
                childName = statisticNames[childPosition] + " " + childDetails.draws;
                break;
            case 4:
                childName = statisticNames[childPosition] + " " + childDetails.points;
                break;
            default:
                continue;
            }
            foundChild = true;
            break;
        } while(true);

        if(!foundChild)
            childName = statisticNames[childPosition];

        return childName;
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Ids equal the child position, which stays stable because every group shows the same
        // fixed statistics.
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so no recycled row
        // carries old text.
        TextView textView = createRowView();
        textView.setTextSize(14F);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setText(getChild(groupPosition, childPosition).toString());
        return textView;
    }

    public final int getChildrenCount(int groupPosition) {
        return statisticNames.length;
    }

    public final Object getGroup(int groupPosition) {
        return gameNames[groupPosition];
    }

    public final int getGroupCount() {
        return gameNames.length;
    }

    /**
     * Positions 0 to 7 map to fixed ids that must match the UserDetails.mode values used by
     * getChild. Any other position gets -1, which AchievementGroupClickListener skips because it
     * only requests ids above zero.
     */
    public final long getGroupId(int groupPosition) {
        long groupId;
        switch(groupPosition) {
        case 0:
            groupId = 3L;
            break;
        case 1:
            groupId = 7L;
            break;
        case 2:
            groupId = 11L;
            break;
        case 3:
            groupId = 1L;
            break;
        case 4:
            groupId = 5L;
            break;
        case 5:
            groupId = 8L;
            break;
        case 6:
            groupId = 9L;
            break;
        case 7:
            groupId = 2L;
            break;
        default:
            groupId = -1L;
            break;
        }
        return groupId;
    }

    public final View getGroupView(int groupPosition, boolean expanded, View convertView, ViewGroup parent) {
        TextView textView = createRowView();
        // Overrides the left padding of 36 set in createRowView, so group titles are indented 50
        // while child rows keep 36.
        textView.setPadding(50, 0, 0, 0);
        textView.setTextSize(17F);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setText(getGroup(groupPosition).toString());
        return textView;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public AchievementExpandableAdapter(AchievementActivity activity, Context context) {
        super();
        this.activity = activity;
        gameNames = context.getResources().getStringArray(R.array.games_list);
        statisticNames = context.getResources().getStringArray(R.array.statistics);
        achievements = new ArrayList();
    }

    private TextView createRowView() {
        // The row height of 64 is in pixels, since layout params take raw pixel sizes.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 64);
        TextView textView = new TextView(activity);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(19);
        textView.setPadding(36, 0, 0, 0);
        return textView;
    }

    /**
     * Replaces the stored entry that has the same mode, or appends when there is none. A replaced
     * entry moves to the end of the list, which does not matter because getChild matches by mode,
     * not by order.
     */
    public final void updateAchievement(UserDetails details) {
        boolean added = false;
        for(Iterator i = achievements.iterator(); i.hasNext();) {
            UserDetails achieve = (UserDetails)i.next();
            if(achieve.mode == details.mode) {
                // The break right after remove is required: advancing this iterator after the list
                // has changed would throw ConcurrentModificationException.
                achievements.remove(achieve);
                achievements.add(details);
                added = true;
                break;
            }
        }

        if(!added)
            achievements.add(details);
    }

    private AchievementActivity activity;
    private String[] gameNames;
    private String[] statisticNames;
    private ArrayList achievements;
}
