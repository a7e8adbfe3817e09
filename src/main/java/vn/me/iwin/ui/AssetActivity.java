/*
 * Lists assets with their icons. onCreate sets up the list, registers AssetHandler for message 40,
 * starts an ImageLoader and then requests the assets. updateAssetList fills the adapter and queues
 * one kind-1 icon per asset key. postAssetUpdate reposts icon updates onto the handler.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.NamedValue;
import vn.me.iwin.policy.IWinListActivity;

public class AssetActivity extends IWinListActivity implements AbsListView.OnScrollListener, ImageCallback {

	AssetAdapter assetAdapter;
	ListView listView;
	TextView emptyView;

	private Handler handler = new AssetHandler(this);

	ImageLoader itemLoader;

	static void updateAssetList(AssetActivity activity, ArrayList list) {
		// The first list creates the adapter and attaches it. Later lists replace its items and
		// redraw the visible rows in place.
		if (activity.assetAdapter == null) {
			activity.assetAdapter = new AssetAdapter(activity, list);
			activity.setListAdapter(activity.assetAdapter);
		} else {
			activity.assetAdapter.setItems(list);
			activity.listView.invalidateViews();
		}
		// The empty text is set only for an empty list. A later non-empty list does not reset it.
		if (list.size() == 0) {
			activity.emptyView.setText(R.string.common_empty);
		}
		// queue the icons of all listed assets, then start loading
		int size = list.size();
		for (int i = 0; i < size; i++) {
			activity.itemLoader.enqueue(1, ((NamedValue) list.get(i)).key);
		}
		activity.itemLoader.wakeWaiters();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_activity);
		initCommonViews();

		listView = getListView();
		emptyView = ((TextView) findViewById(android.R.id.empty));

		listView.setOnScrollListener(this);

		registerHandler(new int[] { 40 }, handler);

		// itemLoader is created only here, so updateAssetList must not run before onCreate.
		// onDestroy cancels its pending work.
		itemLoader = new ImageLoader(this, this);
		itemLoader.start();

		GameRequests.requestAssets();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		itemLoader.cancelAll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Walks back from the last visible position, one step per child view. For example,
			// last 20 with 5 children queues positions 20 down to 16.
			int last = view.getLastVisiblePosition();
			int children = view.getChildCount();
			for(int i=0; i<children; ++i){
				NamedValue asset = (NamedValue) assets.get(last-i);
				itemLoader.enqueue(1, asset.key);
			}
			break;
		}
		
	}
	
	ArrayList assets;

	@Override
	public final void postAssetUpdate(int type, int id){
		// Hands the update to handler as message 79, with type as arg1 and id as arg2, so it
		// is processed on the handler's thread.
		handler.sendMessage(handler.obtainMessage(79, type, id));
	}
}
