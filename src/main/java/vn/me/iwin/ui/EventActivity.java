/*
 * Registers the handler for code 72 before it asks the server for text 6, so the handler is
 * already in place when the reply comes back.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinActivity;

public class EventActivity extends IWinActivity {
    private Handler handler = new EventHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_screen);
        registerHandler(new int[]{
                72}
                , handler);
        GameRequests.requestServerText(6);
    }
}
