package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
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
import vn.me.iwin.model.ItemRecord;
import vn.me.iwin.model.ItemTable;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.AvatarView;
import vn.me.iwin.ui.views.DialogBuilder;

public class AvatarActivity extends IWinActivity implements
		android.widget.AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ImageCallback {

	private ListView categoryList;
	GridView avatarGrid;
	AvatarListAdapter avatarGridAdapter;
	AvatarView avatarView;
	ImageLoader itemLoader;
	LayoutInflater inflater;
	TextView emptyText;
	private RadioGroup typeGroup;
	ArrayList categories;
	int selectedCategory;
	int categoryId;
	ItemTable assetList;
	private byte assetKind;
	ItemRecord selectedItem;
	Group avatarInfo;
	private final int defaultType = 1;

	private AvatarCategoryAdapter2 categoryAdapter;

	private byte playerGender = -1;

	/**
	 * assetList must already be set. The check runs against the growing list, so a record repeated
	 * inside table is also added only once. Existing entries keep their order and take the new
	 * worn mark (the owned items sent again after a wear).
	 */
	static void mergeAssets(AvatarActivity activity, ItemTable table) {
		// add only the records that are not in the current list yet
		for (ItemRecord newItem : (ArrayList<ItemRecord>) table.items) {
			boolean exists = false;
			for (Iterator iterator = activity.assetList.items.iterator(); iterator.hasNext();) {
				ItemRecord item = (ItemRecord) iterator.next();
				if (newItem.kind == item.kind) {
					item.active = newItem.active;
					exists = true;
					break;
				}
			}
			if (!exists) {
				activity.assetList.items.add(newItem);
			}
		}
	}

	/**
	 * A null detail shows nothing. Gender 0 shows not set, 1 shows male, and any other value shows
	 * female. Duration and level are cast to int before display.
	 */
	static void showItemDetail(AvatarActivity activity, ItemDetail detail) {
		if (detail != null) {
			View view = activity.inflater.inflate(R.layout.detail_items_layout, null);
			((TextView) view.findViewById(R.id.detail_items_board_game)).setText(
					activity.getResources().getString(R.string.avatar_detail_items_board_game) + " "
							+ detail.boardGame);
			TextView buyText = (TextView) view.findViewById(R.id.detail_items_buy);
			if (detail.buyable) {
				buyText.setText(activity.getResources().getString(R.string.avatar_detail_items_buyorsell) + " "
						+ activity.getResources().getString(R.string.avatar_detail_items_co));
			} else {
				buyText.setText(activity.getResources().getString(R.string.avatar_detail_items_buyorsell) + " "
						+ activity.getResources().getString(R.string.avatar_detail_items_khong));
			}
			TextView genderText = (TextView) view.findViewById(R.id.detail_items_gender);
			if (detail.gender == 0) {
				genderText.setText(activity.getResources().getString(R.string.profile_gender) + " "
						+ activity.getResources().getString(R.string.gender_not_set));
			} else if (detail.gender == 1) {
				genderText.setText(activity.getResources().getString(R.string.profile_gender) + " "
						+ activity.getResources().getString(R.string.gender_male));
			} else {
				genderText.setText(activity.getResources().getString(R.string.profile_gender) + " "
						+ activity.getResources().getString(R.string.gender_female));
			}
			TextView giveText = (TextView) view.findViewById(R.id.detail_items_give);
			if (detail.giftable) {
				giveText.setText(activity.getResources().getString(R.string.avatar_detail_items_give) + " "
						+ activity.getResources().getString(R.string.avatar_detail_items_co));
			} else {
				giveText.setText(activity.getResources().getString(R.string.avatar_detail_items_give) + " "
						+ activity.getResources().getString(R.string.avatar_detail_items_khong));
			}
			((TextView) view.findViewById(R.id.detail_items_hours)).setText(
					activity.getResources().getString(R.string.avatar_detail_items_hours) + " "
							+ (int) detail.duration
							+ activity.getResources().getString(R.string.avatar_detail_items_don_vi_thoi_gian));
			((TextView) view.findViewById(R.id.detail_items_level)).setText(
					activity.getResources().getString(R.string.avatar_detail_items_level) + " "
							+ (int) detail.level);
			((TextView) view.findViewById(R.id.detail_items_price)).setText(
					activity.getResources().getString(R.string.avatar_detail_items_price) + " "
							+ detail.price
							+ activity.getResources().getString(R.string.avatar_detail_items_don_vi_gia));
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.avatar_detail_items_title);
			builder.setCustomView(view);
			builder.build().show();
		}
	}

	/**
	 * Matches by id only.
	 */
	static boolean containsCategory(AvatarActivity activity, Item category) {
		for (Item item : (ArrayList<Item>) activity.categories) {
			if (category.id == item.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Children of a category are the listed categories whose quantity equals its id. Every category
	 * except root 1 gets one extra row, which onItemClick treats as row 0. For example, 3 children
	 * under category 5 give 4 rows; under category 1 they give 3.
	 */
	static int getCategoryRowCount(AvatarActivity activity, int parentId) {
		int count = 0;
		for (Item item : (ArrayList<Item>) activity.categories) {
			if (item.quantity == parentId) {
				count++;
			}
		}
		// every category except the root gets one extra row
		return parentId != 1 ? count + 1 : count;
	}

	/**
	 * The first call creates the adapter; later calls only redraw the visible rows.
	 */
	final void refreshCategories() {
		if (categoryAdapter == null) {
			categoryAdapter = new AvatarCategoryAdapter2(this);
			categoryList.setAdapter(categoryAdapter);
		} else {
			categoryList.invalidateViews();
		}
	}

	/**
	 * Only icons with no kind-4 entry in ImageStorage are queued, so cached items are not fetched
	 * again.
	 */
	static void showAssetGrid(AvatarActivity activity) {
		if (activity.avatarGridAdapter == null) {
			activity.avatarGridAdapter = new AvatarListAdapter(activity);
			activity.avatarGrid.setAdapter(activity.avatarGridAdapter);
		} else {
			activity.avatarGridAdapter.notifyDataSetChanged();
		}
		// queue the icons that are not cached yet, then start loading
		for (ItemRecord item : (ArrayList<ItemRecord>) activity.assetList.items) {
			int itemId = item.kind;
			if (TextUtils.isEmpty(ImageStorage.getImagePath(activity.getBaseContext(), 4, itemId))) {
				activity.itemLoader.enqueue(4, itemId);
			}
		}
		activity.itemLoader.wakeWaiters();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_layout);
		categoryList = (ListView) findViewById(R.id.list_categories);
		categoryList.setOnItemClickListener(this);

		avatarGrid = (GridView) findViewById(R.id.grid_avatar);
		avatarView = (AvatarView) findViewById(R.id.avatar_image);
		emptyText = (TextView) findViewById(R.id.tv_asset_no_item);
		typeGroup = (RadioGroup) findViewById(R.id.rg_asset_type);

		avatarGrid.setOnScrollListener(this);

		avatarGrid.setOnItemClickListener(gridItemClickListener);
		typeGroup.setOnCheckedChangeListener(typeCheckListener);
		inflater = LayoutInflater.from(this);
		categories = new ArrayList();
		// Start on asset kind 1 at the root category 1.
		assetKind = defaultType;
		categoryId = 1;

		itemLoader = new ImageLoader(this, this);
		itemLoader.start();

		registerHandler(new int[] { 101, 10 }, handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		itemLoader.cancelAll();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Item category;
		// Outside the root, row 0 moves up to the parent category, whose id is stored in quantity.
		// If the current category is not in categories, nothing changes.
		if (selectedCategory != 1 && position == 0) {
			Iterator iterator = categories.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				category = (Item) iterator.next();
				if (category.id == selectedCategory) {
					selectedCategory = category.quantity;
					refreshCategories();
					break;
				}
			} while (true);
		} else {
			// A category with children in categories is opened locally. One with none is requested
			// through GameRequests instead.
			category = categoryAdapter.getCategoryAt(position);
			categoryId = category.id;

			boolean hasChildren = false;

			for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
				Item item = (Item) iterator.next();
				if (item.quantity == categoryId) {
					hasChildren = true;
					break;
				}
			}

			if (!hasChildren) {
				// request the contents of this category
				GameRequests.requestCategoryItems(categoryId, playerGender, this.assetKind);
			} else {
				// Only here does the shown category change. A requested category is shown once its
				// items arrive.
				selectedCategory = category.id;
				refreshCategories();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// playerGender starts at -1, so the first resume always requests. Later resumes request
		// again only when the profile gender has changed.
		if (GlobalConfig.account.profile.gender != playerGender) {
			playerGender = GlobalConfig.account.profile.gender;
			GameRequests.requestCategoryItems(categoryId, playerGender, assetKind);
			GameRequests.requestPlayerItems(GlobalConfig.account.name, playerGender);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (assetKind == 1 && assetList != null) {
				// The page count is the ceiling of items / 10: 25 items give 3, 20 give 2, and an
				// empty or null list gives 0. Only asset kind 1 requests pages.
				byte totalPageCount = 0;
				if (assetList.items != null) {
					totalPageCount = (byte) ((assetList.items.size() / 10) + (assetList.items
							.size() % 10 == 0 ? 0 : 1));
				}
				GameRequests.requestCategoryItems(categoryId, playerGender, totalPageCount);
			}
			break;
		}
	}

	public final void showItemMenu() {
		String[] menuItems = {
				getResources().getString(R.string.avatar_view_thu_do),
				getResources().getString(R.string.avatar_view_details),
				getResources().getString(R.string.avatar_view_remove_kho), };
		// With a selected item, the first entry becomes avatar_view_not_dung when it is active,
		// else avatar_view_dung. Without one, it keeps avatar_view_thu_do.
		if (selectedItem != null) {
			if (selectedItem.active) {
				menuItems[0] = getResources().getString(
						R.string.avatar_view_not_dung);
			} else {
				menuItems[0] = getResources().getString(
						R.string.avatar_view_dung);
			}
		}

		DialogBuilder builder = new DialogBuilder(this);
		builder.setItems(menuItems, new WaitingRoomInviteListener(this));
		
		builder.build().show();
	}

	private AdapterView.OnItemClickListener gridItemClickListener = new AvatarItemClickListener(this);

	private RadioGroup.OnCheckedChangeListener typeCheckListener = new AvatarCheckedListener(
			this);

	private Handler handler = new EmoticonSelectListener(this);

	@Override
	public final void postAssetUpdate(int type, int id) {
		// Hands the update to handler as message 79, with type as arg1 and id as arg2, so it
		// is processed on the handler's thread.
		handler.sendMessage(handler.obtainMessage(79, type, id));
	}

}
