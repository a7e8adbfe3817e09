package vn.me.iwin.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.PlayerState;

/**
 * Main-thread handler for the top-rate screen. Codes 30 and 31 replace the player list and show it
 * using arg1. Code 10 toasts the text in msg.obj. Code 38 refreshes the avatar thumbnail of
 * visible rows whose player rank equals arg2.
 */
final class TopRateHandler extends Handler {
	private TopRateActivity activity;
	
	TopRateHandler(TopRateActivity act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String path;
		int firstVisiblePosition;
		int lastVisiblePosition;
		Bitmap avatar = null;
		switch (msg.what) {
    	case 30:
    	case 31:
    		// The list from the message is kept on the activity before it is shown, so later
    		// avatar updates read the same data.
    		activity.players = (ArrayList<PlayerState>) msg.obj;
    		activity.showPlayers(activity.players, msg.arg1);
    		break;
    	case 10:
    		String text = (String) msg.obj;
    		Toast.makeText(activity.getBaseContext(), text, Toast.LENGTH_SHORT).show();
    		break;
    	case 38:
    		//update current item in listview
    		firstVisiblePosition = activity.listView.getFirstVisiblePosition();
    		lastVisiblePosition = activity.listView.getLastVisiblePosition();
    		
    		// The bitmap is decoded once and shared by all matching rows; with no path, avatar stays
    		// null and the thumbnail is cleared.
    		path = ImageStorage.getImagePath(activity, -1, msg.arg2);			
			if (!TextUtils.isEmpty(path)) {
				avatar = BitmapFactory.decodeFile(path);
			}
			   		
    		// Only the rows currently on screen are checked, because only those have child views.
    		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
    			PlayerState current = (PlayerState) activity.adapter.getItem(i);
    			if (current.rank == msg.arg2) {	    				
	    			// Child views are indexed from the first visible row. For example, with first
	    			// visible 5, row 7 is child 2.
	    			int child = i - firstVisiblePosition;
	    			ItemViewHolder holder = (ItemViewHolder) activity.listView.getChildAt(child).getTag();
	    			holder.thumbnail.setImageBitmap(avatar);
	    		}
    		}
    		break;
    	}
	}
}
