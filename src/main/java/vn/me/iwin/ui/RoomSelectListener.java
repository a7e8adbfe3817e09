/*
 * Accepts an invitation. It records the invited room as selectedRoomId and copies that room's
 * minimum and maximum amounts from the room adapter. It then asks to join the invited table with
 * the invitation's password. The pressed button's index is not consulted.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.TopUpInfo;

final class RoomSelectListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	private BoardJoinInfo invitation; 
	
	RoomSelectListener(RoomListActivity ac, BoardJoinInfo invitation) {
		activity = ac;
		this.invitation = invitation;
	}
	
   @Override
   public final void onClick(DialogInterface dialog, int selectedIndex)
   {
      activity.selectedRoomId = invitation.roomId;
      TopUpInfo info = activity.roomAdapter.findRoomById(activity.selectedRoomId);
      activity.minAmount = info.minAmount;
      activity.maxAmount = info.maxAmount;
      GameRequests.joinBoard(invitation.roomId, invitation.tableId, invitation.password);
   }
}
