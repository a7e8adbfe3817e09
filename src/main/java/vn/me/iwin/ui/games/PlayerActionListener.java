/*
 * Runs the common actions on another player from list rows. targetOf reads the selected player's
 * id from whichever board field holds it, and act uses that id to send an invite, open the private
 * message dialog, or send a friend request. OwnerActionListener reuses both static methods for
 * rows 0 to 2.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import vn.me.iwin.loader.GameRequests;

/**
 * The actions on another player (dialog 9, R.array.actions_on_player_normal), as
 * ActionItemClickListener does them: 0 invites, 1 opens the private message dialog (11), 2 adds a
 * friend. Each board that builds it gives its selected player (dispatched by the board's type).
 */
final class PlayerActionListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    PlayerActionListener(Activity activity) {
        this.activity = activity;
    }

    /** The board's selected player, -1 for none. */
    static int targetOf(Activity activity) {
        // Each board names its field differently; Tiến lên and Tetris both use selectedPlayerId.
        if (activity instanceof TienLenBoardActivity) return ((TienLenBoardActivity) activity).selectedPlayerId;
        if (activity instanceof BaiCaoBoardActivity) return ((BaiCaoBoardActivity) activity).replyTargetId;
        if (activity instanceof XiDachBoardActivity) return ((XiDachBoardActivity) activity).targetPlayerId;
        if (activity instanceof PhomBoardActivity) return ((PhomBoardActivity) activity).replyToUser;
        if (activity instanceof CaroBoardActivity) return ((CaroBoardActivity) activity).selectedUserId;
        if (activity instanceof CoTuongBoardActivity) return ((CoTuongBoardActivity) activity).replyTargetId;
        if (activity instanceof CoVuaBoardActivity) return ((CoVuaBoardActivity) activity).chatTargetId;
        if (activity instanceof TetrisBoardActivity) return ((TetrisBoardActivity) activity).selectedPlayerId;
        // Activities that are not listed have no target.
        return -1;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        act(activity, position);
    }

    static void act(Activity activity, int position) {
        int target = targetOf(activity);
        // Both -1 and 0 count as no player, so nothing is sent.
        if (target <= 0) return;
        switch (position) {
            case 0:
                GameRequests.inviteFriend(target);
                break;
            case 1:
                // Dialog 11 is built by the board, which is expected to read the same selected
                // player.
                activity.showDialog(11);
                break;
            case 2:
                GameRequests.addFriend(target);
                // Rows outside 0 to 2 do nothing.
                break;
        }
    }
}
