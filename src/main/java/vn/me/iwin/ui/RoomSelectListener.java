package vn.me.iwin.ui;

import android.content.DialogInterface;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.TopUpInfo;

final class RoomSelectListener implements DialogInterface.OnClickListener
{
	private RoomListActivity activity;
	
	private BoardJoinInfo room; 
	
	RoomSelectListener(RoomListActivity ac, BoardJoinInfo r) {
		activity = ac;
		room = r;
	}
	
   @Override
   public final void onClick(DialogInterface dialog, int selectedIndex)
   {
      activity.selectedRoomId = room.roomId;
      // The result is used without a null check, so the selected room must be present in rooms.
      TopUpInfo info = activity.rooms.findRoomById(activity.selectedRoomId);
      activity.minAmount = info.minAmount;
      activity.maxAmount = info.maxAmount;
      // selectedIndex is ignored; the room comes from the constructor.
      GameRequests.joinBoard(room.roomId, room.tableId, room.password);
   }
}
