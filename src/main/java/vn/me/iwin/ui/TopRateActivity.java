/*
 * Requests one ranking by the id passed in the intent and lists its players when TopRateHandler
 * calls showPlayers. The avatars that are not stored yet are queued on an ImageLoader, whose
 * results return through postAssetUpdate as handler message 38. The loader is started in onCreate
 * and cancelled in onDestroy.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.policy.IWinListActivity;

/**
 * One ranking: the players of the list whose id comes as the int extra "extra_id" (replies 30 and
 * 31), with their avatars (38); "extra_name" is the title.
 */
public class TopRateActivity extends IWinListActivity implements ImageCallback {
    ArrayList players;
    ListView listView;
    TopRateAdapter adapter;
    private ImageLoader imageLoader;
    private Handler handler = new TopRateHandler(this);

    /**
     * The adapter is rebuilt on each call, and the listId argument is not read here.
     */
    void showPlayers(ArrayList players, int listId) {
        adapter = new TopRateAdapter(this, players);
        setListAdapter(adapter);
        // queue the avatars that are not stored yet, then start loading
        for (PlayerState player : (ArrayList<PlayerState>) players) {
            // An empty stored path means the avatar is missing; each player's rank is the avatar
            // id, used with type -1.
            if (TextUtils.isEmpty(ImageStorage.getImagePath(this, -1, player.rank))) {
                imageLoader.enqueue(-1, player.rank);
            }
        }
        imageLoader.wakeWaiters();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_rate);
        setHeaderTitle(getIntent().getStringExtra("extra_name"));
        listView = getListView();
        imageLoader = new ImageLoader(this, this);
        imageLoader.start();
        // Reply 10 is also routed to the handler besides the ranking replies.
        registerHandler(new int[] { 30, 31, 10 }, handler);
        // Without the extra, ranking id 0 is requested.
        GameRequests.requestTopPlayers(getIntent().getIntExtra("extra_id", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.cancelAll();
    }

    @Override
    public final void postAssetUpdate(int type, int id) {
        // Goes through the handler as message 38 with the avatar id as arg2, as the reply itself.
        handler.sendMessage(handler.obtainMessage(38, type, id));
    }
}
