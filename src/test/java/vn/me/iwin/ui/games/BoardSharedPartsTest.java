/*
 * Exercises the controls every card board shares, on a Tiến lên table (mode 3) owned by alice
 * (1001). It covers chat and emoticons, the owner's bet and password settings, the three invite
 * routes, a seat's details and per-player actions, feedback, and leaving. Each action is checked
 * by the exact request StandIn logs, by the intent the board starts, or by the dialog or toast it
 * shows. All steps share one board and one request log, so their order matters: later checks count
 * requests made earlier.
 */
package vn.me.iwin.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.FriendListActivity;
import vn.me.iwin.ui.StartPath;
import vn.me.iwin.ui.TopRateActivity;
import vn.me.iwin.ui.WaitingRoomActivity;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.EmoticonsView;

/** Issue 10: the boards' shared controls, on a Tiến lên table against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardSharedPartsTest extends StartPath {
    /**
     * Only request 34 has a scripted reply; it supplies the details shown when alice's own seat is
     * clicked.
     */
    private static final String SCRIPT = "request 9 byte byte utf\nrequest 11 byte byte int\nrequest 93 byte byte utf\n"
            + "request 34 int\nrequest 5 int utf\nrequest 42 int utf\nrequest 14 byte byte\nrequest 95 byte byte int\n"
            + "on 34 reply 34 int 1001 utf alice long 5000 short 3 int 250 int 7 int 2 int 1 int 0\n";

    @Test
    public void chatSettingsInvitesDetailsMessagesKickFeedbackAndLeave() {
        standIn = StandIn.start(SCRIPT);
        TienLenBoardActivity board = Boards.open(TienLenBoardActivity.class, 3, 1001, standIn);

        board.chatInput.setText("hi");
        board.findViewById(R.id.btnSend).performClick();
        // byte 1 and byte 2 are room 1 and table 2 from Boards.open, and most table requests here
        // carry them.
        Boards.waitForRequest(standIn, "request 9: byte 1, byte 2, utf hi");
        ChatMessageView bubble = (ChatMessageView) board.findViewById(R.id.tien_len_board_chat_message_0);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        Boards.button(board, R.string.cards_emoticons);
        // The grid is found by type inside the latest popup's content.
        AdapterView grid = (AdapterView) Boards.find(Boards.popup(), EmoticonsView.class, null);
        // All 12 emoticons are laid out, in white on the popup's dark grey.
        ShadowLooper.idleMainLooper();
        assertEquals(12, grid.getChildCount());
        assertEquals(Color.WHITE, ((TextView) grid.getChildAt(11).findViewById(R.id.title)).getCurrentTextColor());
        // Position 1 of the grid sends ":D".
        grid.performItemClick(null, 1, 1);
        Boards.waitForRequest(standIn, "request 9: byte 1, byte 2, utf :D");

        // A bet above the balance (5000) is refused; 50 is sent. Then the table password.
        Boards.menu(board, "owner");
        Boards.popupRow(board.getString(R.string.tien_len_menu_setting_money));
        board.moneyInput.setText("9999");
        Boards.ok();
        // 5000 is alice's balance from Boards.open, so 9999 is over it and is refused without a
        // request.
        assertEquals(board.getString(R.string.tien_len_setting_money_invalid, 5000L), ShadowToast.getTextOfLatestToast());
        Boards.popupRow(board.getString(R.string.tien_len_menu_setting_money));
        board.moneyInput.setText("50");
        Boards.ok();
        Boards.popupRow(board.getString(R.string.tien_len_menu_setting_pass));
        board.passwordInput.setText("secret");
        Boards.ok();
        Boards.waitForRequest(standIn, "request 93: byte 1, byte 2, utf secret");
        // Exactly one request 11, carrying 50, shows that the refused 9999 sent nothing.
        assertEquals(1, standIn.requests().stream().filter(r -> r.startsWith("request 11")).count());
        assertTrue(standIn.requests().contains("request 11: byte 1, byte 2, int 50"));

        Boards.button(board, R.string.cards_invite);
        Boards.popupRow(board.getString(R.string.tien_len_menu_invite_waiting_room));
        // getNextStartedActivity removes the intent it returns, so each invite row's intent is
        // read right after its click, in click order.
        assertEquals(WaitingRoomActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        Boards.popupRow(board.getString(R.string.tien_len_menu_invite_friend_list));
        Intent friends = shadowOf(board).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), friends.getComponent().getClassName());
        assertFalse(friends.getAction().isEmpty());
        Boards.popupRow(board.getString(R.string.tien_len_menu_invite_strongest_players));
        Intent strongest = shadowOf(board).getNextStartedActivity();
        assertEquals(TopRateActivity.class.getName(), strongest.getComponent().getClassName());
        // 3 is the mode the board was opened with.
        assertEquals(3, strongest.getIntExtra("extra_id", 0));

        // Own seat: the details (34); bob's seat: a private message (owner's list, row 1).
        board.player0View.performClick();
        // Clicking alice's own seat sends request 34, and the dialog shows the name from the
        // scripted reply.
        StandIn.waitFor(() -> board.selectedUser != null && ShadowDialog.getLatestDialog().isShowing());
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_details_dialog_username);
        assertEquals("alice", name.getText().toString());
        board.player2View.performClick();
        // player2View is bob's seat. With alice as owner, row 1 of its list sends a private
        // message to 1002, and row 3 sends request 95 naming 1002.
        Boards.row(1);
        board.replyInput.setText("hello");
        Boards.ok();
        Boards.waitForRequest(standIn, "request 5: int 1002, utf hello");
        board.player2View.performClick();
        Boards.row(3);
        Boards.waitForRequest(standIn, "request 95: byte 1, byte 2, int 1002");

        Boards.button(board, R.string.cards_feedback);
        board.feedbackInput.setText("nice");
        Boards.ok();
        Boards.waitForRequest(standIn, "request 42: int 5, utf nice");

        Boards.button(board, R.string.cards_leave);
        Boards.waitForRequest(standIn, "request 14: byte 1, byte 2");
        Intent list = shadowOf(board).getNextStartedActivity();
        assertEquals(BoardListActivity.class.getName(), list.getComponent().getClassName());
        // Leaving sends request 14 and opens the board list named after room 1.
        assertEquals("Room 1", list.getStringExtra("extra_room_name"));
    }
}
