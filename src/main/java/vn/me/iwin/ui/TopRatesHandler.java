/*
 * Handles top-rating screen messages. Message what 10 shows its String as a short toast. Message
 * what 78 with arg1 1 builds a new RateTitleAdapter from the delivered list and installs it as the
 * list adapter, replacing any earlier one.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class TopRatesHandler extends Handler
{

	private TopRatesMainActivity activity;

	TopRatesHandler(TopRatesMainActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 10:
			{
				String message = (String) msg.obj;
				Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
				break;
			}

			case 78:
				if (msg.arg1 == 1) {
					activity.rateAdapter = new RateTitleAdapter(activity, (ArrayList) msg.obj);
					activity.setListAdapter(activity.rateAdapter);
				}
				break;
		}
	}
}
