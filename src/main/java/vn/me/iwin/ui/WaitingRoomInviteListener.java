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
                // The id is wrapped in a one-element array because the request takes a count plus
                // an id list. The new state is the opposite of the current flag.
                int[] id1 = {this.activity.equippedItem.id};
                if ((this.activity.equippedItem.active)) {
                    GameRequests.setItemsEquipped(id1.length, id1, false);
                } else {
                    GameRequests.setItemsEquipped(id1.length, id1, true);
                }
                // Item detail is requested again so the changed equipped state is reloaded.
                GameRequests.requestItemDetail(this.activity.equippedItem.id);
                break;
            case 1:
                this.activity.showProgress();
                GameRequests.requestItemUse(this.activity.equippedItem.id);
                break;
            case 2:
                GameRequests.requestItemSell(this.activity.equippedItem.id);
            default:
                return;
        }
    }
}
