/*
 * Main-thread handler for the money top-up screen; it reacts to only two message codes and ignores
 * all others. Code 44 appends a transfer-to-friends entry to the MessageBox list carried in
 * msg.obj and shows the list. Code 17 updates the account money and may show a toast.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.MessageBox;
import vn.me.iwin.model.SaveEntry;

final class ChargeMoneyHandler extends Handler {
	
	private ChargeMoneyActivity activity;
	
	ChargeMoneyHandler(ChargeMoneyActivity act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
    	case 44:
    		final String title = activity.getString(R.string.transfer_money_title);
    		String detail = activity.getString(R.string.transfer_money_to_friends);
    		final MessageBox item = new MessageBox((byte) -1);
    		item.text = title;
    		// The entry's text is the title, and the detail string goes through trySetMessage.
    		item.trySetMessage(detail);
    		
    		((ArrayList<MessageBox>) msg.obj).add(item);
    		activity.showItems((ArrayList<MessageBox>) msg.obj);
    		break;
    	case 17:
    		SaveEntry entry = (SaveEntry) msg.obj;
			// The account money is set from the entry's timestamp field as it stands.
			GlobalConfig.account.setMoney(entry.timestamp);
			
			// The toast is shown only when the entry has a non-empty title.
			if (!TextUtils.isEmpty(entry.title)) {
    			Toast.makeText(activity.getBaseContext(), entry.title, Toast.LENGTH_SHORT).show();
			}
			break;
    	}
	}
}
