/*
 * Calls TickerView.step on each message and reposts message 1 after tickDelay while the owner's
 * items list is non-empty.
 */
package vn.me.iwin.ui.views;

import android.os.Handler;
import android.os.Message;

final class TickHandler extends Handler {
	private TickerView owner;

	TickHandler(TickerView ticker) {
		owner = ticker;
	}

	@Override
	public final void handleMessage(Message msg) {
		TickerView.step(owner);
		if (owner.items.size() > 0) {
			owner.tickHandler.sendEmptyMessageDelayed(1, owner.tickDelay);
		}
	}
}
