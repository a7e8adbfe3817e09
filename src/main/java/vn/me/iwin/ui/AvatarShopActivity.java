/*
 * A shop screen that lets the player browse avatar items by category, preview one item in a detail
 * panel, collect items in a cart and confirm a purchase. onCreate binds the views, starts the
 * image loader, registers the handler for message codes 101 and 40, and sends the first requests.
 * The static helpers take the activity as an argument and work on its shared fields: mergeItems
 * grows shopData, showItems binds the grid and queues missing icons, and showItemDetail fills the
 * detail panel. Category navigation stays local where it can, because each categories entry keeps
 * its parent id in quantity. Cart state is mirrored on each loaded item's secure flag, which the
 * cart buttons and showItems keep in step.
 */
package vn.me.iwin.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.Item;
import vn.me.iwin.model.ItemDetail;
import vn.me.iwin.model.ItemList;
import vn.me.iwin.model.ServerInfo;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.AvatarView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.util.ViewUtils;

public class AvatarShopActivity extends IWinActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ImageCallback {
    GridView avatarGrid;
    ImageView detailIcon;
    /**
     * Null until the first showItems call creates it and binds it to avatarGrid.
     */
    ChatInputConfirmListener avatarItemAdapter;
    TextView detailLevel, detailPrice, detailGender, detailHours, detailBuy, detailGive;

    AvatarCart cart;
    ItemList shopData;
    /**
     * The item the buy button acts on; onBuyItemsClicked does nothing while it is null, and its
     * secure flag tells whether it is already in the cart.
     */
    ServerInfo selectedItem;
    /**
     * Raw list of Item entries where id is the category and quantity is the id of its parent
     * category.
     */
    ArrayList categories;
    ImageLoader imageLoader;
    Group avatarData;
    AvatarView avatarView;
    Button buyButton;
    LayoutInflater inflater;
    /**
     * playerGender is sent with every item request; pageIndex is 0 here, and paging in
     * onScrollStateChanged only runs while it is 0.
     */
    byte playerGender, pageIndex;
    /**
     * Cleared in onDestroy.
     */
    HashMap cache = new HashMap();
    /**
     * initialCategoryId is the top of the category tree, currentCategoryId is the category whose
     * children are listed, and requestCategoryId is the last tapped category, which also keys the
     * cart slot in onBuyItemsClicked.
     */
    int initialCategoryId, currentCategoryId, requestCategoryId;

    private ListView categoryList;
    private Button chargeCartButton, removeCartButton;
    private TextView totalMoney, detailName, detailBoardGame;
    private AvatarCategoryAdapter categoryAdapter;
    private Handler handler = new AvatarShopHandler(this);
    private AdapterView.OnItemClickListener avatarClickListener = new AvatarItemClickListener3(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_shop_layout_1);
        initCommonViews();

        inflater = LayoutInflater.from(this);
        categoryList = (ListView) findViewById(R.id.list_categories);
        avatarGrid = (GridView) findViewById(R.id.grid_avatar);
        avatarView = (AvatarView) findViewById(R.id.avatar_image);
        totalMoney = (TextView) findViewById(R.id.total_money);
        // middle panel, detail avatar
        detailIcon = (ImageView) findViewById(R.id.detail_items_icon);
        detailName = (TextView) findViewById(R.id.detail_items_name);
        detailPrice = (TextView) findViewById(R.id.detail_items_price);
        detailBoardGame = (TextView) findViewById(R.id.detail_items_board_game);
        detailHours = (TextView) findViewById(R.id.detail_items_hours);
        detailLevel = (TextView) findViewById(R.id.detail_items_level);
        detailGender = (TextView) findViewById(R.id.detail_items_gender);
        detailBuy = (TextView) findViewById(R.id.detail_items_buy);
        detailGive = (TextView) findViewById(R.id.detail_items_give);
        // button action panel
        buyButton = (Button) findViewById(R.id.btnBuyItems);
        removeCartButton = (Button) findViewById(R.id.btnRemoveCart);
        chargeCartButton = (Button) findViewById(R.id.btnChargeCart);

        categoryList.setOnItemClickListener(this);
        avatarGrid.setOnScrollListener(this);
        avatarGrid.setOnItemClickListener(avatarClickListener);

        // Falls back to category 1 when the intent carries no "category_id".
        initialCategoryId = getIntent().getIntExtra("category_id", 1);
        categories = new ArrayList();
        cart = new AvatarCart(this);
        pageIndex = 0;
        // The first item request targets the top category, so requestCategoryId starts equal to
        // it.
        requestCategoryId = initialCategoryId;
        imageLoader = new ImageLoader(this, this);

        imageLoader.start();

        // The handler receives messages with codes 101 and 40 for this screen.
        registerHandler(new int[] { 101, 40 }, handler);

        // Without a profile, playerGender keeps its default 0 and only initial data is requested.
        // Items and worn items are requested only once a profile exists.
        if (GlobalConfig.account.profile == null) {
            GameRequests.requestInitialData();
        } else {
            playerGender = GlobalConfig.account.profile.gender;
            GameRequests.requestItems(requestCategoryId, playerGender, pageIndex);
            GameRequests.requestPlayerItems(GlobalConfig.account.name, playerGender);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops outstanding icon loads and empties the cache when the screen goes away.
        imageLoader.cancelAll();
        cache.clear();
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Outside the top category, row 0 is the back row counted in countSubCategories. The
        // categories entry whose id is the current category holds its parent id in quantity. If no
        // such entry exists, the click does nothing.
        if (currentCategoryId != initialCategoryId && position == 0) {
            // go back to the parent category
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                Item item = (Item) iterator.next();
                if (item.id == currentCategoryId) {
                    currentCategoryId = item.quantity;
                    refreshCategories();
                    return;
                }
            }
            return;
        }

        Item item = categoryAdapter.getCategoryAt(position);
        // Set before either branch, so a later add to cart is keyed to the tapped category even
        // when no request is sent.
        requestCategoryId = item.id;

        // check whether the category has sub-categories
        boolean cached = false;
        int cateId = item.id;
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            Item nextItem = (Item) iterator.next();
            if (nextItem.quantity == cateId) {
                cached = true;
                break;
            }
        }

        // request items
        if (!cached) {
            // Unknown children: asks the server for the tapped category's items at pageIndex;
            // currentCategoryId is left unchanged here.
            GameRequests.requestItems(requestCategoryId, playerGender, pageIndex);
        } else {
            currentCategoryId = item.id;
            refreshCategories();
        }

    }

    /**
     * Linear scan of shopData.items by id; returns null when no item matches, and shopData must
     * already be set.
     */
    static ServerInfo findItemById(AvatarShopActivity activity, int id) {
        Iterator iterator = activity.shopData.items.iterator();
        while (iterator.hasNext()) {
            ServerInfo info = (ServerInfo) iterator.next();
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    // adds the items that are not listed yet
    static void mergeItems(AvatarShopActivity activity, ItemList list) {
        // Each new item is checked against the growing shopData.items, so an id repeated inside
        // list itself is also added only once; shopData must be non-null.
        for (ServerInfo newItem : (ArrayList<ServerInfo>) list.items) {
            boolean exists = false;
            Iterator iterator = activity.shopData.items.iterator();
            while (iterator.hasNext()) {
                ServerInfo info = (ServerInfo) iterator.next();
                if (newItem.id == info.id) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                activity.shopData.items.add(newItem);
            }
        }
    }

    // fills the detail panel with the selected item
    static void showItemDetail(AvatarShopActivity activity, ItemDetail detail) {
        // A null detail leaves the whole panel as it was.
        if (detail == null) {
            return;
        }
        // Puts the item on the avatar preview at its slot, offsets and layer.
        activity.avatarView.putAvatar(detail.slot, detail.id, detail.offsetX, detail.offsetY, detail.layer);
        if (detail.buyable) {
            activity.detailBuy.setText(activity.getResources().getString(R.string.avatar_detail_items_buyorsell) + " "
                    + activity.getResources().getString(R.string.avatar_detail_items_co));
        } else {
            activity.detailBuy.setText(activity.getResources().getString(R.string.avatar_detail_items_buyorsell) + " "
                    + activity.getResources().getString(R.string.avatar_detail_items_khong));
        }
        // Gender 0 is shown as not set, 1 as male and any other value as female.
        if (detail.gender == 0) {
            activity.detailGender.setText(activity.getResources().getString(R.string.profile_gender) + " "
                    + activity.getResources().getString(R.string.gender_not_set));
        } else if (detail.gender == 1) {
            activity.detailGender.setText(activity.getResources().getString(R.string.profile_gender) + " "
                    + activity.getResources().getString(R.string.gender_male));
        } else {
            activity.detailGender.setText(activity.getResources().getString(R.string.profile_gender) + " "
                    + activity.getResources().getString(R.string.gender_female));
        }
        if (detail.giftable) {
            activity.detailGive.setText(activity.getResources().getString(R.string.avatar_detail_items_give) + " "
                    + activity.getResources().getString(R.string.avatar_detail_items_co));
        } else {
            activity.detailGive.setText(activity.getResources().getString(R.string.avatar_detail_items_give) + " "
                    + activity.getResources().getString(R.string.avatar_detail_items_khong));
        }
        // Duration and level are cast to int, so any fractional part is dropped before display.
        activity.detailHours.setText(activity.getResources().getString(R.string.avatar_detail_items_hours) + " "
                + (int) detail.duration
                + activity.getResources().getString(R.string.avatar_detail_items_don_vi_thoi_gian));
        activity.detailLevel.setText(activity.getResources().getString(R.string.avatar_detail_items_level) + " "
                + (int) detail.level);
        activity.detailPrice.setText(activity.getResources().getString(R.string.avatar_detail_items_price) + " "
                + ViewUtils.formatMoney(detail.price)
                + activity.getResources().getString(R.string.avatar_detail_items_don_vi_gia));
        // Uses image type 4, the same type showItems queues for grid icons; with no stored file
        // the icon is cleared rather than left from the previous item.
        String iconPath = ImageStorage.getImagePath(activity.inflater.getContext(), 4, detail.id);
        if (!TextUtils.isEmpty(iconPath)) {
            activity.detailIcon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
        } else {
            activity.detailIcon.setImageBitmap(null);
        }
        // The button label follows cart membership, so it offers removal for an item already in
        // the cart.
        if (activity.cart.containsId(detail.id)) {
            activity.buyButton.setText(R.string.avatar_view_remove_kho);
        } else {
            activity.buyButton.setText(R.string.avatar_view_cart);
        }
        activity.buyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Matches on id alone; other fields of the entries are not compared.
     */
    static boolean hasCategory(AvatarShopActivity activity, Item category) {
        for (Item item : (ArrayList<Item>) activity.categories) {
            if (category.id == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts entries whose parent is parentId and adds the back row away from the top; for example
     * two children of category 3, with 1 as the top, give 3 rows.
     */
    static int countSubCategories(AvatarShopActivity activity, int parentId) {
        int count = 0;
        for (Item item : (ArrayList<Item>) activity.categories) {
            count = item.quantity == parentId ? count + 1 : count;
        }
        // one more row for going back, except at the top category
        return parentId != activity.initialCategoryId ? count + 1 : count;
    }

    /**
     * The adapter is created on the first call and only notified afterwards. Uncached icons are
     * queued in the loop and fetched by a single wakeWaiters call after it.
     */
    static void showItems(AvatarShopActivity activity) {
        if (activity.avatarItemAdapter == null) {
            activity.avatarItemAdapter = new ChatInputConfirmListener(activity);
            activity.avatarGrid.setAdapter(activity.avatarItemAdapter);
        } else {
            activity.avatarItemAdapter.notifyDataSetChanged();
        }
        // Marks items already in the cart as secure so newly loaded pages show cart state; flags
        // are never cleared here, only in resetSelection.
        for (ServerInfo info : (ArrayList<ServerInfo>) activity.shopData.items) {
            int id = info.id;
            // queue the icon when it is not cached yet
            if (TextUtils.isEmpty(ImageStorage.getImagePath(activity.getBaseContext(), 4, id))) {
                activity.imageLoader.enqueue(4, id);
            }
            if (activity.cart.containsId(id)) {
                info.secure = true;
            }
        }
        // Wakes the loader once after the whole queue is built instead of once per icon.
        activity.imageLoader.wakeWaiters();
    }

    /**
     * Clears the secure flag on every loaded item and resets the button label; does nothing at all
     * before shopData exists, and leaves the cart itself untouched.
     */
    final void resetSelection() {
        if (shopData != null) {
            Iterator iterator = shopData.items.iterator();
            while (iterator.hasNext()) {
                ServerInfo info = (ServerInfo) iterator.next();
                info.secure = false;
            }
            buyButton.setText(R.string.avatar_view_cart);
        }
    }

    /**
     * The total and both cart buttons are hidden whenever the cart is empty and shown as soon as
     * it holds one item.
     */
    final void updateTotal() {
        long sum = cart.getTotalPrice();
        totalMoney.setText(getString(R.string.avatar_total_cart_money) + " " + ViewUtils.formatMoney(sum)
                + getString(R.string.avatar_detail_items_don_vi_gia));

        if (cart.size() > 0) {
            removeCartButton.setVisibility(View.VISIBLE);
            chargeCartButton.setVisibility(View.VISIBLE);
            totalMoney.setVisibility(View.VISIBLE);
        } else {
            removeCartButton.setVisibility(View.GONE);
            chargeCartButton.setVisibility(View.GONE);
            totalMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the category adapter on first use and only notifies it afterwards, after
     * currentCategoryId has changed.
     */
    final void refreshCategories() {
        if (categoryAdapter == null) {
            categoryAdapter = new AvatarCategoryAdapter(this);
            categoryList.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void postAssetUpdate(int type, int id) {
        // Goes through the handler as message 79 instead of running inline. arg1 is the image type
        // and arg2 its id.
        handler.sendMessage(handler.obtainMessage(79, type, id));
    }

    /**
     * The cart is emptied before resetSelection and updateTotal so both see an empty cart;
     * invalidateViews redraws the grid without the cart marks.
     */
    public void onRemoveCartClicked(View view) {
        cart.clear();
        resetSelection();
        updateTotal();
        avatarGrid.invalidateViews();
    }

    /**
     * The confirmation lists the cart contents and total; the OK listener receives this activity.
     */
    public void onBuyClicked(View view) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.avatar_warning_buy1) + " " + cart.toString() + ". "
                + getResources().getString(R.string.avatar_warning_buy2) + " "
                + ViewUtils.formatMoney(cart.getTotalPrice()) + getString(R.string.avatar_detail_items_don_vi_gia));
        dialogBuilder.setPositiveButton(R.string.dialog_ok, new AvatarCancelListener(this));
        dialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
        dialogBuilder.build().show();
    }

    public void onBuyItemsClicked(View view) {
        if (shopData == null || selectedItem == null) {
            return;
        }
        // A selected item already in the cart is taken out, both from the cart and from its flag.
        if (selectedItem.secure) {
            selectedItem.secure = false;
            cart.removeById(selectedItem.id);
            avatarGrid.invalidateViews();
            buyButton.setText(R.string.avatar_view_cart);
            updateTotal();
        } else {
            // The cart is looked up by the tapped category; a free slot adds the item directly,
            // while an occupied slot asks for confirmation before the listener replaces that cart
            // entry.
            AvatarCartItem cartItem = cart.findByCategory(requestCategoryId);
            if (cartItem == null) {
                // add new item
                cart.addItem(selectedItem, requestCategoryId);
                avatarGrid.invalidateViews();
                buyButton.setText(R.string.avatar_view_remove_kho);
                updateTotal();
            } else {
                DialogBuilder builder = new DialogBuilder(this);
                builder.setMessage(getString(R.string.avatar_override_item_confirm, selectedItem.name));
                builder.setPositiveButton(R.string.dialog_ok, new PurchaseConfirmListener(this, cartItem));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                builder.create();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Paging only runs on page 0 and once shop data has arrived.
                if (pageIndex != 0 || shopData == null) {
                    return;
                }
                // Counts loaded pages of 10 items rounded up; for example 23 items give 2 + 1 = 3,
                // and page 3 is requested if shopData.count is greater than 3, while a null item
                // list gives 0 and requests page 0.
                byte currentCount = 0;
                if (shopData.items != null) {
                    int s = shopData.items.size();
                    currentCount = (byte) (s / 10 + (s % 10 == 0 ? 0 : 1));
                }
                if (currentCount < shopData.count) {
                    GameRequests.requestItems(requestCategoryId, playerGender, currentCount);
                }
                return;
        }
    }
}
