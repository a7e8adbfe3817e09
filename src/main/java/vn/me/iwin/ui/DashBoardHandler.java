/*
 * Handles dashboard messages. Only while activity.state is 1 does it react to message what 72 and
 * to message what 79 with arg1 3. For what 72, arg1 7 records whether an event is available and
 * arg1 1 opens the SMS composer with the given text; what 79 with arg1 3 sets a stored image as
 * the background. Message what 5 refreshes the unread badge in any state.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import vn.me.iwin.cache.ImageStorage;

final class DashBoardHandler extends Handler
{
	private DashBoardActivity activity;
	
	DashBoardHandler(DashBoardActivity ac) {
		super();
		activity = ac;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
	    if (activity.state == 1)
	    {
	           switch (msg.what) {
	              case 72:
	                 if (msg.arg1 == 7) {
	                    String value = (String) msg.obj;
	                    // Only the exact string "1" sets the flag. Null or any other value clears
	                    // it.
	                    activity.eventAvailable = value != null && "1".equals(value);
	                    break;
	                 }

	                 if (msg.arg1 != 1) {
	                    break;
	                 }

	                 String message = (String) msg.obj;

	                 // A VIEW intent with the mms-sms type and an sms_body extra opens the
	                 // messaging app with the text pre-filled. onSmsStarted runs right after
	                 // startActivity returns.
	                 Intent i = new Intent("android.intent.action.VIEW");
	                 i.putExtra("sms_body", message);
	                 i.setType("vnd.android-dir/mms-sms");
	                 activity.startActivity(i);
	                 activity.onSmsStarted();
	                 break;

	              case 79:
	                 if (msg.arg1 == 3)
	                 {
	                    // arg1 is 3 here, so the lookup uses image kind 3 and the id carried in
	                    // arg2.
	                    String path = ImageStorage.getImagePath(activity.getApplicationContext(), msg.arg1, msg.arg2);
	                    if (path != null)
	                    {
	                       BitmapDrawable background = new BitmapDrawable(path);
	                       activity.background.setBackgroundDrawable(background);
	                       return;
	                    }
	                 }
	                 break;
	           }
	    }

	    if (msg.what == 5) {
	    	activity.updateUnreadBadge();
	    }
	}
}
