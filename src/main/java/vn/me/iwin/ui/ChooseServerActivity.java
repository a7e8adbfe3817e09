/*
 * Lists the game servers and connects to the one tapped. A background thread loads the list while
 * progress is shown, and handler codes 4, 3 and 45 are registered for the results. A tap compares
 * the chosen server with ServerManager's current one. It then either drops the old link and opens
 * a new connection, or logs in again over the existing one. Helpers save or clear the remembered
 * login and show a logged-in toast.
 */
package vn.me.iwin.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.network.ServerManager;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ChatMessage;
import vn.me.iwin.policy.IWinListActivity;

public class ChooseServerActivity extends IWinListActivity {
    ArrayList serverList;
    ServerManager manager = ServerManager.getInstance();
    boolean serverLoaded = false;
    Handler handler = new ChooseServerHandler(this);

    /**
     * Servers are joined as "text|sender:type" entries separated by ";". For example, two servers
     * give "A|h1:1;B|h2:2", and none gives "".
     */
    public static String serializeServers(ArrayList servers) {
        StringBuffer buffer = null;
        Iterator i = servers.iterator();
        while (i.hasNext()) {
            ChatMessage server = (ChatMessage) i.next();
            if (buffer == null) {
                buffer = new StringBuffer();
            } else {
                buffer.append(";");
            }
            buffer.append(server.text).append("|");
            buffer.append(server.sender).append(":");
            buffer.append(server.type);
        }
        return buffer == null ? "" : buffer.toString();
    }

    /** Keeps the login for the next start when the login screen's remember box was checked. */
    void saveLogin() {
        // Nothing is stored until commit. When the box is unchecked, both keys are removed so no
        // earlier login stays saved.
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getBoolean(SettingsActivity.PREF_REMEMBER_LOGIN, false)) {
            editor.putString(SettingsActivity.PREF_LOGIN_USERNAME, GlobalConfig.userName);
            editor.putString(SettingsActivity.PREF_LOGIN_PASSWORD, GlobalConfig.password);
        } else {
            editor.remove(SettingsActivity.PREF_LOGIN_USERNAME).remove(SettingsActivity.PREF_LOGIN_PASSWORD);
        }
        editor.commit();
    }

    /** Tells the user who is logged in. */
    static void notifyLoggedIn(ChooseServerActivity activity) {
        // The message string takes the account name as its argument.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.choose_server_logged_in, GlobalConfig.account.name),
                Toast.LENGTH_SHORT).show();
    }

    private void loadServers() {
        this.showProgress();
        // Loading runs on its own thread, so the screen stays responsive while the progress
        // indicator is shown.
        ServerListLoaderThread thread = new ServerListLoaderThread(this);
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_server_layout);
        loadServers();
        registerHandler(new int[]{
                4,
                3,
                45
        }, handler);
        this.setHeaderTitle(R.string.choose_server_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's id is its own string resource id, which onOptionsItemSelected matches.
        menu.add(0, R.string.choose_server_refresh, 0,
                R.string.choose_server_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView listView, View v, int position,
                                   long id) {
        super.onListItemClick(listView, v, position, id);
        boolean reconnect = false;
        showProgress();
        ChatMessage server = (ChatMessage) this.serverList.get(position);
        // A new connection is needed when there is no current server, or when the sender or type
        // differs. For example, current h1:1 and chosen h1:2 differ in type. An open connection to
        // the old server is closed first. The same server with no connection also reconnects.
        if (manager.current == null || !manager.current.sender.equals(server.sender)
                || manager.current.type != server.type) {
            reconnect = true;
            if (GameRequests.isConnected()) {
                ServerManager.getInstance().disconnect();
            }
        } else if (!GameRequests.isConnected()) {
            reconnect = true;
        }
        // The chosen server becomes current in both branches, so the next tap compares against it.
        manager.current = server;
        if (reconnect) {
            new ServerConnectThread(this).start();
        } else {
            // Same server and still connected: log in again on the open connection with the stored
            // user name and password.
            manager.connect(GlobalConfig.userName,
                    GlobalConfig.password, "2.2.2");

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.choose_server_refresh:
                loadServers();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResetConnectionClicked(View v) {
        // Kills the whole app process, which ends every connection and drops all in-memory state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
