/*
 * Handler for server replies on the avatar screen, dispatching first on what and then on arg1. It
 * updates the category list, the asset table and the grid, places items on the avatar view, and
 * shows messages. For a group of item ids, it requests each item's detail and queues any images
 * that are missing. Every branch reads or writes fields of the AvatarActivity it was built with,
 * so the handler and that screen share one set of state.
 */
package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.Item;
import vn.me.iwin.model.ItemRecord;
import vn.me.iwin.model.ItemTable;
import vn.me.iwin.model.Rank;
import vn.me.iwin.model.RoomInfo;
import vn.me.iwin.model.ItemDetail;
import vn.me.iwin.ui.views.DialogBuilder;

final class EmoticonSelectListener extends Handler {

    private AvatarActivity activity;

    EmoticonSelectListener(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ItemDetail detail;
        switch (msg.what) {
            // Code 10 builds a message dialog from obj with one close button. String.valueOf turns
            // a null obj into the text "null" rather than throwing.
            case 10: {
                DialogBuilder builder = new DialogBuilder(this.activity);
                builder.setMessage(String.valueOf(msg.obj));
                builder.setPositiveButton(R.string.common_close, null);
                builder.create();
            }
            break;
            // Code 79 acts only for arg1 4. It refreshes the grid when the adapter exists and then
            // passes arg2 to invalidateAvatar.
            case 79:
                switch (msg.arg1) {
                    case 4:
                        if (this.activity.avatarGridAdapter != null) {
                            this.activity.avatarGridAdapter.notifyDataSetChanged();
                        }
                        this.activity.avatarView.invalidateAvatar(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // Code 101 carries the item replies, and arg1 picks the kind.
            case 101:
                switch (msg.arg1) {
                    case 1:
                        // arg1 1 carries a category list. An empty list changes nothing and skips
                        // refreshCategories. Otherwise the first entry's quantity becomes the
                        // selected category, even when every entry is already listed.
                        ArrayList newCategories = (ArrayList) msg.obj;
                        if (newCategories.size() > 0) {
                            this.activity.selectedCategory = ((Item) newCategories.get(0)).quantity;
                            for (Item newItem : (ArrayList<Item>) newCategories) {
                                // Categories already listed are skipped, so a repeated reply adds no
                                // duplicates.
                                if (!(AvatarActivity.containsCategory(this.activity, newItem))) {
                                    this.activity.categories.add(newItem);
                                }
                            }
                            this.activity.refreshCategories();
                        }
                        break;
                    case 3:
                        // arg1 3 carries an asset table. A null table is ignored. A table with a
                        // null or empty item list shows the empty text in place of the grid.
                        ItemTable itemTable = (ItemTable) msg.obj;
                        if (itemTable != null) {
                            if (itemTable.items != null && itemTable.items.size() != 0) {
                                // A table for a different category, or the first table, replaces
                                // the list. A table for the same category is merged through
                                // mergeAssets.
                                if (this.activity.assetList == null || this.activity.assetList.id != this.activity.categoryId) {
                                    this.activity.assetList = (ItemTable) msg.obj;
                                } else {
                                    AvatarActivity.mergeAssets(this.activity, (ItemTable) msg.obj);
                                }
                                this.activity.emptyText.setVisibility(View.GONE);
                                this.activity.avatarGrid.setVisibility(View.VISIBLE);
                                AvatarActivity.showAssetGrid(this.activity);
                            } else {
                                this.activity.emptyText.setVisibility(View.VISIBLE);
                                this.activity.avatarGrid.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4:
                        // The progress indicator is closed before the detail is shown.
                        this.activity.hideProgress();
                        AvatarActivity.showItemDetail(this.activity, (ItemDetail) msg.obj);
                        break;
                    // arg1 5 puts one item on the avatar view at its slot, offsets and layer. A
                    // null detail is ignored.
                    case 5:
                        detail = (ItemDetail) msg.obj;
                        if (detail != null) {
                            this.activity.avatarView.putAvatar(detail.slot, detail.id, detail.offsetX, detail.offsetY, detail.layer);
                        }
                        break;
                    case 9:
                        // For arg1 9, only a non-null RoomInfo with full set is put on the avatar
                        // view, after which its id is requested again. Any other RoomInfo does
                        // nothing.
                        RoomInfo info = (RoomInfo) msg.obj;
                        if (info != null && info.full) {
                            this.activity.avatarView.putAvatar(info.count, info.id, info.maxBet, info.limit, info.capacity);
                            GameRequests.requestRoomInfo(info.id);
                        }
                        break;
                    case 10:
                        Rank item = (Rank) msg.obj;
                        String removedText = this.activity.getResources().getString(R.string.avatar_success_remove);
                        if (item != null) {
                            String text = removedText;
                            // Status 0 shows the stock removal text and takes the sold item (its
                            // id in rank) out of the grid; any other status shows the item's label.
                            // A null item shows nothing. Toast length 0 is LENGTH_SHORT.
                            if (item.status != 0) {
                                text = item.label;
                            } else {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException and drops every record with the
                                // matching id, not just the first. assetList and the grid adapter
                                // must both be non-null on this path.
                                for (Iterator records = this.activity.assetList.items.iterator(); records.hasNext();) {
                                    if (((ItemRecord) records.next()).id == item.rank) {
                                        records.remove();
                                    }
                                }
                                this.activity.avatarGridAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // arg1 11 shows obj as a toast only when arg2 is non-zero.
                    case 11:
                        if (msg.arg2 != 0) {
                            Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12:
                        // The group is stored even when it is null, replacing the previous one.
                        // Its members are item ids.
                        this.activity.avatarInfo = (Group) msg.obj;
                        if (this.activity.avatarInfo != null && this.activity.avatarInfo.members != null) {
                            for (Integer itemIdValue : (ArrayList<Integer>) this.activity.avatarInfo.members) {
                                int itemId = itemIdValue;
                                GameRequests.requestItemDetail(itemId);
                                // Detail is requested for every id, but an image is only queued
                                // when no cached path exists. wakeWaiters is called once after the
                                // loop.
                                if ((TextUtils.isEmpty(ImageStorage.getImagePath(this.activity.getBaseContext(), 4, itemId)))) {
                                    this.activity.itemLoader.enqueue(4, itemId);
                                }
                            }
                            this.activity.itemLoader.wakeWaiters();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
