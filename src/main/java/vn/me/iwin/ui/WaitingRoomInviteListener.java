/*
 * Item click listener that sends one of three requests about the AvatarActivity's selectedItem,
 * which must be set before a row is tapped.
 */
package vn.me.iwin.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * Handles taps on the item action list. Position 0 toggles the equipped state, 1 shows its details and
 * 2 sells it. Any other position does nothing.
 */
final class WaitingRoomInviteListener implements AdapterView.OnItemClickListener {

    private AvatarActivity activity;

    WaitingRoomInviteListener(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The request takes a count and an id array, so the single id is wrapped. The new
                // state is the opposite of active, and the detail is requested again so the reply
                // brings the updated item.
                int[] ids = {this.activity.selectedItem.id};
                if ((this.activity.selectedItem.active)) {
                    GameRequests.setItemsEquipped(ids.length, ids, false);
                } else {
                    GameRequests.setItemsEquipped(ids.length, ids, true);
                }
                GameRequests.requestItemDetail(this.activity.selectedItem.id);
                break;
            case 1:
                // Position 1 is the only one that shows progress before its request.
                this.activity.showProgress();
                GameRequests.requestItemUse(this.activity.selectedItem.id);
                break;
            case 2:
                // Falls through to default, which just returns.
                GameRequests.requestItemSell(this.activity.selectedItem.id);
            default:
                return;
        }
    }
}
