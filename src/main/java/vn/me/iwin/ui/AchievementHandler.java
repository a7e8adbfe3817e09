/*
 * Handles message what 40 with arg1 3 by storing the carried UserDetails in the activity's
 * adapter, then redrawing the achievement list so the new stats show; all other messages are
 * ignored.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.iwin.model.UserDetails;

final class AchievementHandler
        extends Handler {

    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 40:
            if(msg.arg1 == 3) {
                UserDetails details = (UserDetails)msg.obj;
                parent.achievementAdapter.updateAchievement(details);
                parent.achievementList.invalidateViews();
            }
            break;
        }
    }

    AchievementHandler(AchievementActivity activity) {
        super();
        parent = activity;
    }

    private AchievementActivity parent;
}
