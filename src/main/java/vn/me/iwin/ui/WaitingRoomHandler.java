package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;

final class WaitingRoomHandler extends Handler {

	private WaitingRoomActivity activity;

	WaitingRoomHandler(WaitingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 11 closes the screen.
		case 11:
			activity.finish();
			break;
		case 78:
			activity.players = (ArrayList) msg.obj;
			if (activity.players != null && activity.players.size() != 0) {
				// The adapter and the dismissal of the progress dialog happen only for the first
				// non-empty list. Later lists replace activity.players, which the adapter reads
				// directly, and tell the adapter so.
				if (activity.adapter == null) {
					activity.progressDialog.dismiss();
					activity.adapter = new WaitingRoomAdapter(activity, activity);
					activity.setListAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				activity.progressDialog.dismiss();
				Toast.makeText(activity.getBaseContext(), activity.getString(R.string.tien_len_no_waiting_room_data), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
