/*
 * Gives list screens the same reply routing, progress dialog and header title as IWinActivity. It
 * reuses that class's Replies and its preferences name. Unlike IWinActivity, it has no visible
 * flag and no loadState. Its preferences are opened once, in onCreate.
 */
package vn.me.iwin.policy;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.ui.views.ProgressDialogHelper;
import vn.me.iwin.util.TextFormatter;

/**
 * Base of the list screens, as IWinActivity: routes server replies to the screen's Handler as
 * Message{what = command, arg1 = code, arg2 = subCode, obj = value}, shows a progress dialog and
 * the header title.
 */
public class IWinListActivity extends ListActivity {
    public boolean destroyed;
    public SharedPreferences preferences;
    /**
     * Same register and unregister rules as in IWinActivity: one listener per registerHandler
     * call.
     */
    private final IWinActivity.Replies replies = new IWinActivity.Replies();
    private ProgressDialogHelper progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextFormatter.init(this);
        // Opens the same preferences file as IWinActivity screens.
        preferences = getSharedPreferences(IWinActivity.PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Delivers the replies with these commands to the handler until the screen is destroyed. */
    public void registerHandler(int[] commands, Handler handler) {
        replies.register(this, commands, handler);
    }

    /** Stops the delivery; safe to call twice. */
    public void unregisterHandler() {
        replies.unregister(this);
    }

    public void showProgress() {
        // Created on first use; the guard below keeps repeated calls from showing it twice.
        if (progress == null) progress = new ProgressDialogHelper(this, false);
        if (!progress.isShowing()) progress.show();
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) progress.dismiss();
    }

    public void initCommonViews() {
    }

    public void setHeaderTitle(int title) {
        setHeaderTitle(getString(title));
    }

    public void setHeaderTitle(String title) {
        TextView view = findViewById(R.id.header_title);
        if (view != null) view.setText(title);
        setTitle(title);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Listeners are removed before super.onDestroy, so replies stop reaching this screen's
        // handler.
        unregisterHandler();
        hideProgress();
        super.onDestroy();
    }
}
