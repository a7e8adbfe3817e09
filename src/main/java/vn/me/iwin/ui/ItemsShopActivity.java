/*
 * Shop entry screen. It registers ItemsShopHandler for replies 101, 10 and 40 and shows progress.
 * It then asks either for initial data or, when the profile is known, for the root categories of
 * that gender. Grid taps are wired only once onShopListLoaded is called.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinActivity;

/**
 * Shop entry: the shop's root categories (101/1); the first opens the avatar shop.
 */
public class ItemsShopActivity extends IWinActivity {
    ShopIconAdapter adapter;
    GridView itemsView;
    /**
     * Built at construction, before onCreate registers it.
     */
    private Handler handler = new ItemsShopHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_shop);
        setHeaderTitle(R.string.items_shop_title);
        itemsView = (GridView) findViewById(R.id.items_shop_grid);
        registerHandler(new int[] { 101, 10, 40 }, handler);
        showProgress();
        // Without a profile the gender is not known yet; ItemsShopHandler asks for the root
        // categories once the profile (40/1) arrives.
        if (GlobalConfig.account.profile == null) {
            GameRequests.requestInitialData();
        } else {
            GameRequests.requestShopCategories(0, GlobalConfig.account.profile.gender, (byte) 0);
        }
    }

    void onShopListLoaded() {
        // Before this call the grid has no click listener, so taps during loading do nothing.
        itemsView.setOnItemClickListener(new ItemsShopItemClickListener(this));
    }
}
