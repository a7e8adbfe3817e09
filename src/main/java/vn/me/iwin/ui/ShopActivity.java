/*
 * Requests the avatar shop on create and lists the items that ShopHandler delivers through
 * showItems, downloading any pictures that are not stored yet with an ImageLoader. The ImageLoader
 * reports each finished picture through postAssetUpdate, which posts it to the same handler. A tap
 * keeps the item in selectedItem and builds a confirmation whose OK goes to ShopConfirmListener.
 * The loader is started in onCreate and cancelled in onDestroy.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.Balance;
import vn.me.iwin.policy.IWinListActivity;
import vn.me.iwin.ui.views.DialogBuilder;

/**
 * Avatar-picture shop: the avatars for sale (39) with their pictures (38); a tap asks to confirm
 * and buys the avatar (43) with in-game win.
 */
public class ShopActivity extends IWinListActivity implements ImageCallback {
    ArrayList items;
    ListView itemList;
    StrongestInviteListener adapter;
    Balance selectedItem;
    private ImageLoader imageLoader;
    /**
     * Handles replies 39 and 43, and the message 38 posted by postAssetUpdate.
     */
    private Handler handler = new ShopHandler(this);

    /**
     * The adapter is rebuilt on each call. The pictures are checked against the list passed in,
     * not against the items field.
     */
    static void showItems(ShopActivity activity, ArrayList items) {
        activity.adapter = new StrongestInviteListener(activity, items);
        activity.setListAdapter(activity.adapter);
        // queue the pictures that are not stored yet, then start loading
        for (Balance item : (ArrayList<Balance>) items) {
            // An empty stored path means the picture is missing. The item's rank is its avatar id,
            // used with type -1; for example, a rank of 12 with no stored file queues enqueue(-1,
            // 12).
            if (TextUtils.isEmpty(ImageStorage.getImagePath(activity, -1, item.rank))) {
                activity.imageLoader.enqueue(-1, item.rank);
            }
        }
        // The loader is woken once, after the whole batch has been queued.
        activity.imageLoader.wakeWaiters();
    }

    /** The price of the listed avatar with this id, 0 when it is not listed. */
    int priceOf(int id) {
        // A linear search that returns the first matching item's value.
        for (Balance item : (ArrayList<Balance>) items) {
            if (item.rank == id) {
                return item.getValue();
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);
        setHeaderTitle(R.string.shop_title);
        itemList = getListView();
        imageLoader = new ImageLoader(this, this);
        // The loader runs from creation so that showItems can queue work at any time. The handler
        // is registered before the request so that reply 39 is not missed.
        imageLoader.start();
        registerHandler(new int[] { 39, 43 }, handler);
        GameRequests.requestAvatarShop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending downloads once the screen is gone.
        imageLoader.cancelAll();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Kept so that the confirm listener, which only receives the activity, knows which item to
        // buy.
        selectedItem = (Balance) adapter.getItem(position);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getString(R.string.shop_buy_confirm, selectedItem.name, selectedItem.display));
        builder.setPositiveButton(R.string.dialog_ok, new ShopConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.create();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 3: the bought notice that ShopHandler shows on reply 43
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getString(R.string.shop_bought));
        builder.setPositiveButton(R.string.dialog_ok, null);
        return builder.build();
    }

    @Override
    public final void postAssetUpdate(int type, int id) {
        // Goes through the handler as message 38 with the avatar id as arg2, as the reply itself.
        handler.sendMessage(handler.obtainMessage(38, type, id));
    }
}
