/*
 * Routes room-list replies to RoomListActivity. Invitations (74) and join results (8) are acted on
 * only while joinEnabled is set. Toasts (10) and user details (34) are acted on only while active.
 * Room lists (6) are always shown and clear the refresh and loading state. When active, they also
 * schedule message 1000, which requests the rooms again 60 seconds later, so the list keeps
 * polling while the screen is active.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.UserDetails;

final class RoomListHandler extends Handler
{

	private RoomListActivity activity;
	
	RoomListHandler(RoomListActivity ac) {
		super();
		activity = ac;
	}
	
	public final void handleMessage(Message msg)
	{
	   switch (msg.what)
	   {
	      default:
	         break;

	      case 74:
	    	 if (!activity.joinEnabled) {
	               break;
	         }
	         BoardJoinInfo invitation = (BoardJoinInfo) msg.obj;
	         RoomListActivity.showInvitation(activity, invitation);
	         break;

	      case 8:
	    	  if (!activity.joinEnabled) {
	               break;
	          }

	          // closeAfterJoin chooses whether the room list also finishes once the board opens.
	          if (!activity.closeAfterJoin) {
	               RoomListActivity.openBoard(activity);
	          } else {
	               RoomListActivity.openBoardAndFinish(activity);
	          }
	          break;

	      case 10:
	         if (!activity.active) {
	               break;
	         }
	         activity.hideProgress();
	         String message = (String) msg.obj;
	         Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
	         break;

	      case 6:
	         activity.hideProgress();
	         ArrayList roomlist = (ArrayList) msg.obj;
	         RoomListActivity.showRooms(activity, roomlist);
	         // Poll the room list again after a minute
	         if (activity.active) {
	               // Message 1000, handled below, requests the rooms again; one still pending is
	               // replaced.
	               activity.handler.removeMessages(1000);
	               activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1000), 60000L);
	         }

	         if (activity.refreshList.isRefreshing()) {
	               activity.refreshList.finishRefreshing();
	         }
	         // Clearing loading lets the next RefreshRunnable send a new request instead of only
	         // ending the refresh.
	         activity.loading = false;
	         break;

	      case 34:
	         if (!activity.active) {
	               break;
	         }

	         activity.hideProgress();
	         // arg1 -1 marks a failed fetch and shows a generic error. Otherwise a non-null
	         // UserDetails is stored in userDetails before dialog 1 opens.
	         if (msg.arg1 == -1)
	         {
	               Toast.makeText(activity, R.string.common_can_not_get_data, Toast.LENGTH_SHORT).show();
	               break;
	         }

	         if (msg.obj != null)
	         {
	            activity.userDetails = ((UserDetails) msg.obj);
	            activity.showDialog(1);
	         }

	         break;

	      case 1000:
	         GameRequests.requestRooms();
	         break;
	   }
	}
}
