/*
 * Handler for server replies on the game list screen. A room list reply for the chosen game type
 * sets the global mode and opens RoomListActivity. An SMS reply with arg1 1 opens a messaging
 * compose screen prefilled with obj. Code 45, and the SMS reply, hide progress through the shared
 * call at the end.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vn.me.iwin.cache.GlobalConfig;

final class OwnerPlayerActionListener extends Handler {

    private GameListActivity activity;

    OwnerPlayerActionListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 45 skips straight to the common hideProgress at the end.
            case 45:
                break;
            case 61: {
                this.activity.hideProgress();
                // A reply for a game other than the last one tapped is dropped, though progress
                // has already been hidden.
                if (msg.arg1 == this.activity.gameType) {
                    GlobalConfig.mode = this.activity.gameType;
                    Intent intent = new Intent(this.activity, RoomListActivity.class);
                    intent.putExtra("extra_game_id", this.activity.gameType);
                    this.activity.startActivity(intent);
                }
            }
            // Returns here so the shared hideProgress below is not called a second time.
            return;
            case 72:
                // Any arg1 other than 1 returns without hiding progress.
                if (msg.arg1 != 1) {
                    return;
                }
                // A VIEW intent typed vnd.android-dir/mms-sms with an sms_body extra asks the
                // platform to open a compose screen holding that text.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.putExtra("sms_body", (String) msg.obj);
                intent.setType("vnd.android-dir/mms-sms");
                this.activity.startActivity(intent);
                break;
            default:
                return;
        }
        this.activity.hideProgress();
    }
}
