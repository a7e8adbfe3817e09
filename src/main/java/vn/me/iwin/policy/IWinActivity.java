/*
 * Base activity for the app's screens. onCreate initialises TextFormatter and opens the shared
 * "settings" preferences, so subclasses can read them right after calling super. A screen
 * subscribes to server replies by command number through registerHandler. The nested Replies wraps
 * each Handler in a LoadListener and adds it to the GameRequests singleton. onDestroy marks the
 * screen destroyed and removes every listener it added, then dismisses the progress dialog before
 * the framework teardown.
 */
package vn.me.iwin.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.LoadListener;
import vn.me.iwin.loader.Reply;
import vn.me.iwin.ui.views.ProgressDialogHelper;
import vn.me.iwin.util.TextFormatter;

/**
 * Base of the screens: routes server replies to the screen's Handler as
 * Message{what = command, arg1 = code, arg2 = subCode, obj = value}, shows a progress dialog and
 * the header title.
 */
public class IWinActivity extends Activity {
    /**
     * IWinListActivity opens the same name, so settings written on any screen are seen by all.
     */
    public static final String PREFERENCES = "settings";
    /**
     * Set only in onDestroy and never cleared, so late callbacks can check it.
     */
    public boolean destroyed;
    /**
     * True only between onResume and onPause.
     */
    public boolean visible;
    public SharedPreferences preferences;
    /**
     * One per screen; it keeps every listener this screen added so all can be removed together.
     */
    private final Replies replies = new Replies();
    /**
     * Created on the first showProgress and reused afterwards.
     */
    private ProgressDialogHelper progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextFormatter.init(this);
        // Runs before the subclass's own setup, so preferences is already set when super.onCreate
        // returns.
        loadState();
    }

    /** (Re)loads the preferences that all screens share. */
    public void loadState() {
        preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Delivers the replies with these commands to the handler until the screen is destroyed. */
    public void registerHandler(int[] commands, Handler handler) {
        // Each call adds a separate listener, so registering the same command twice posts each
        // reply twice.
        replies.register(this, commands, handler);
    }

    /** Stops the delivery; safe to call twice. */
    public void unregisterHandler() {
        // Removes the listeners of every earlier registerHandler call, not only the last one.
        replies.unregister(this);
    }

    public void showProgress() {
        if (progress == null) progress = new ProgressDialogHelper(this, false);
        // The guard keeps repeated calls from showing the dialog again; one hideProgress closes it
        // whatever the number of calls.
        if (!progress.isShowing()) progress.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progress != null && progress.isShowing()) progress.dismiss();
    }

    public void initCommonViews() {
    }

    public void setHeaderTitle(int title) {
        setHeaderTitle(getString(title));
    }

    public void setHeaderTitle(String title) {
        // Layouts without header_title still get the window title below.
        TextView view = findViewById(R.id.header_title);
        if (view != null) view.setText(title);
        setTitle(title);
    }

    public void setRoomTitle(String title) {
        setHeaderTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Listeners are removed before super.onDestroy, so no new reply is posted to this screen's
        // handler after destruction.
        unregisterHandler();
        // The dialog is dismissed while its window still exists.
        hideProgress();
        super.onDestroy();
    }

    /** The reply listeners of one screen; IWinListActivity shares it. */
    static final class Replies {
        private final ArrayList<LoadListener> listeners = new ArrayList<>();

        void register(Context context, final int[] commands, final Handler handler) {
            LoadListener listener = new LoadListener() {
                @Override
                public void onReply(Reply reply) {
                    // First match posts once and returns, so a command listed twice in the array
                    // still yields one message.
                    for (int command : commands) {
                        if (command == reply.command) {
                            // A reply with command 29, code 0, subCode 3 becomes what 29, arg1 0,
                            // arg2 3. The message is handled on the handler's looper, whatever
                            // thread calls onReply.
                            handler.sendMessage(handler.obtainMessage(reply.command, reply.code, reply.subCode,
                                    reply.value));
                            return;
                        }
                    }
                }
            };
            // Kept here before it is added to GameRequests, so unregister can find it later.
            listeners.add(listener);
            GameRequests.getInstance(context).addListener(listener);
        }

        void unregister(Context context) {
            for (LoadListener listener : listeners) GameRequests.getInstance(context).removeListener(listener);
            // Cleared after removal, so a second unregister loops over nothing.
            listeners.clear();
        }
    }
}
