/*
 * Walks the game list, room list and board list against one shared SCRIPT that every test connects
 * with before it runs. It checks the requests each choice sends and the intents and dialogs it
 * leads to. roomList picks the first game, boards then picks the first room, and boardList returns
 * that activity; started and click wait on StandIn so that replies arrive before any assert.
 * ManagedDialogs swaps Robolectric's showDialog shadow for the real method in the one test that
 * shows the same managed dialog twice.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.ui.games.TienLenBoardActivity;

/** Issue 6: game list, room list and board list against the stand-in (J8-J10). */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest extends StartPath {
    // Two games (Phom 7, Tien len 3), two rooms, three tables of room 1: one free, one full, one locked.
    private static final String SCRIPT = String.join("\n",
            "request 61 byte", "request 7 byte", "request 8 byte byte utf",
            "on 61 reply 61 byte 7", "on 61 reply 61 byte 3",
            "on 6 reply 6 byte 1 byte 0 byte 12 byte 100 byte 2 byte 2 byte 60 byte 100",
            "on 7 reply 7 byte 1 byte 1 byte 1 bool false int 1000 byte 2 byte 4 bool false int 1000"
                    + " byte 3 byte 0 bool true int 2000",
            "on 8 reply 8 byte 1 byte 1 int 1000 int 4 int 1001 utf alice long 500000 short 3 int 250 bool true"
                    + " int -1");

    @Before
    public void logIn() {
        // Runs before every test. A test that needs a different script calls stop first and
        // connects again.
        connect(SCRIPT);
    }

    /** Waits for the screen to start another one and returns that intent. */
    private static Intent started(Activity from) {
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Waiting with peek and then reading with get means the wait never consumes the intent.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(Activity activity, int list, int position) {
        AdapterView view = (AdapterView) activity.findViewById(list);
        // Clicking before the reply fills the adapter would hit a missing row, so the wait needs
        // more than position rows, not just an adapter.
        StandIn.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
        view.performItemClick(null, position, 0);
    }

    private ActivityController<RoomListActivity> roomList() {
        ActivityController<GameListActivity> games = Robolectric.buildActivity(GameListActivity.class).setup();
        click(games.get(), R.id.game_list, 0);
        return next(games, RoomListActivity.class);
    }

    private ActivityController<BoardListActivity> boards() {
        ActivityController<RoomListActivity> rooms = roomList();
        click(rooms.get(), R.id.room_list, 0);
        return next(rooms, BoardListActivity.class);
    }

    private BoardListActivity boardList() {
        return boards().get();
    }

    @Test
    public void pickingAGameOpensItsRoomList() {
        ActivityController<DashBoardActivity> dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup();
        dashBoard.get().onGamesClicked(null);
        GameListActivity games = next(dashBoard, GameListActivity.class).get();
        click(games, R.id.game_list, 3); // Phom
        Intent rooms = started(games);
        assertTrue(standIn.requests().contains("request 61: byte 7"));
        assertEquals(RoomListActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals(7, GlobalConfig.mode);
        assertEquals(7, rooms.getByteExtra("extra_game_id", (byte) 0));
    }

    @Test
    public void theRoomListShowsTheRoomsAndARoomOpensItsTables() {
        ActivityController<RoomListActivity> rooms = roomList();
        // Position 1 is the second room, so the board list must receive level 2 and send request
        // 7, byte 2.
        click(rooms.get(), R.id.room_list, 1);
        View row = rooms.get().roomAdapter.getView(0, null, null);
        assertEquals("Room 1", ((TextView) row.findViewById(R.id.room_name)).getText().toString());
        // The status string joins the room's third and fourth reply bytes with a dash: 12 and 100
        // give "12-100".
        assertEquals("12-100", ((TextView) row.findViewById(R.id.room_status_string)).getText().toString());
        BoardListActivity boards = next(rooms, BoardListActivity.class).get();
        assertEquals(2, boards.getIntent().getByteExtra("extra_room_level", (byte) 0));
        StandIn.waitFor(() -> standIn.requests().contains("request 7: byte 2"));
    }

    @Test
    public void anInvitationAcceptedInTheRoomListOpensTheBoardOfThatRoom() {
        RoomListActivity rooms = roomList().get();
        StandIn.waitFor(() -> rooms.roomAdapter != null);
        // Accepting this invitation sends request 8 with room 2, table 5 and an empty password. It
        // opens the board with room 2's name and level, even though the list was opened on a
        // different room.
        standIn.push("74 byte 2 byte 5 byte 0 utf \"bob invites you\" utf \"\"");
        invitation("bob invites you").findViewById(R.id.positiveButton).performClick();
        Intent intent = started(rooms);
        assertEquals("request 8: byte 2, byte 5, utf ", standIn.requests().get(standIn.requests().size() - 1));
        assertEquals("vn.me.iwin.ui.games.TienLenBoardActivity", intent.getComponent().getClassName());
        assertEquals("Room 2", intent.getStringExtra("extra_room_name"));
        assertEquals(2, intent.getByteExtra("extra_room_level", (byte) 0));
    }

    @Test
    public void joiningATableOpensTheGamesBoard() {
        BoardListActivity boards = boardList();
        click(boards, R.id.board_list, 0);
        Intent intent = started(boards);
        assertEquals("vn.me.iwin.ui.games.TienLenBoardActivity", intent.getComponent().getClassName());
        assertEquals("request 8: byte 1, byte 1, utf ", standIn.requests().get(standIn.requests().size() - 1));
        assertEquals(1, intent.getByteExtra("extra_room_id", (byte) 0));
        assertEquals("Room 1", intent.getStringExtra("extra_room_name"));
        assertEquals(3, intent.getByteExtra("extra_game_id", (byte) 0));
        // The players in reply 8 are stored in Session, with alice first.
        assertEquals("alice", ((PlayerState) Session.getInstance().items.get(0)).name);
    }

    @Test
    public void joiningLeavingAndJoiningAgainOpensOneBoard() {
        ActivityController<BoardListActivity> first = boards();
        click(first.get(), R.id.board_list, 0);
        ActivityController<TienLenBoardActivity> board = next(first, TienLenBoardActivity.class);
        board.get().onLeaveClicked(null);
        BoardListActivity second = next(board, BoardListActivity.class).get();
        click(second, R.id.board_list, 0);
        started(second);
        // After leaving and rejoining, only the second board list may start a board; the first
        // must have started nothing more.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    /** Refreshes the list by hand, lets a minute pass and returns how many timed requests went out. */
    private long timedAfterARefresh(Activity list, Adapter adapter, String request) {
        // Items are compared by identity, so each wait ends only when the adapter holds a new
        // object from a fresh reply. The count taken after the manual refresh is subtracted, so a
        // result of 1 means exactly one timed request went out in the idled minute.
        Object shown = adapter.getItem(0);
        shadowOf(list).clickMenuItem(R.string.board_list_menu_refresh_list);
        StandIn.waitFor(() -> adapter.getItem(0) != shown);
        Object refreshed = adapter.getItem(0);
        long sent = standIn.requests().stream().filter(request::equals).count();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        StandIn.waitFor(() -> adapter.getItem(0) != refreshed);
        return standIn.requests().stream().filter(request::equals).count() - sent;
    }

    @Test
    public void listsRefreshedByHandStillPollOnceAMinute() {
        ActivityController<RoomListActivity> rooms = roomList();
        StandIn.waitFor(() -> rooms.get().roomAdapter != null);
        // The trailing space is part of how StandIn records request 6 with no arguments.
        assertEquals(1, timedAfterARefresh(rooms.get(), rooms.get().roomAdapter, "request 6: "));
        click(rooms.get(), R.id.room_list, 0);
        ActivityController<BoardListActivity> boards = next(rooms, BoardListActivity.class);
        StandIn.waitFor(() -> boards.get().boardAdapter != null);
        assertEquals(1, timedAfterARefresh(boards.get(), boards.get().boardAdapter, "request 7: byte 1"));
    }

    /** Android prepares a managed dialog on every showDialog; Robolectric's shadow only on the first. */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        /**
         * The activity being shadowed; the reflector call below goes through it.
         */
        @RealObject private Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            // @Direct calls Activity's own showDialog instead of this shadow's, so onPrepareDialog
            // runs on every show and the second player's figures can replace the first's.
            return reflector(RealShowDialog.class, activity).showDialog(id, args);
        }
    }

    /**
     * Reflector interface used to reach Activity's unshadowed showDialog.
     */
    @ForType(Activity.class)
    interface RealShowDialog {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    @Test
    @Config(shadows = ManagedDialogs.class)
    public void eachPlayersDetailsShowTheirOwnFigures() {
        BoardListActivity boards = boardList();
        shadowOf(boards).clickMenuItem(R.string.board_list_menu_view_achievement);
        standIn.push("34 int 1001 utf alice long 5000 short 3 int 250 int 7 int 2 int 1 int 0");
        Dialog details = dialogShown();
        assertEquals("7", text(details, R.id.user_details_dialog_win));
        // For this game the draw figure's row is hidden, so its parent must be GONE.
        assertEquals(View.GONE, ((View) details.findViewById(R.id.user_details_dialog_draw).getParent()).getVisibility());
        clickOk();
        shadowOf(boards).clickMenuItem(R.string.board_list_menu_view_achievement);
        standIn.push("34 int 1002 utf bob long 9000 short 4 int 300 int 9 int 5 int 0 int 1");
        // The same Dialog object must show again with bob's figures, which only holds if it was
        // prepared anew.
        StandIn.waitFor(() -> boards.selectedUser.wins == 9 && details.isShowing());
        assertEquals("bob", text(details, R.id.user_details_dialog_username));
        assertEquals("9", text(details, R.id.user_details_dialog_win));
    }

    @Test
    public void aFullTableIsRefusedWithAToast() {
        BoardListActivity boards = boardList();
        // Table 2 in reply 7 holds 4 players, so joining is refused with a toast and nothing
        // starts.
        click(boards, R.id.board_list, 1);
        assertEquals("Board full (4 players)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(boards).getNextStartedActivity());
    }

    @Test
    public void aLockedTableAsksItsPassword() {
        BoardListActivity boards = boardList();
        // The third table is locked, so clicking it asks for a password, which is sent in request
        // 8 for room 1, table 3.
        click(boards, R.id.board_list, 2);
        boards.passwordInput.setText("secret");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        StandIn.waitFor(() -> standIn.requests().contains("request 8: byte 1, byte 3, utf secret"));
    }

    @Test
    public void tooLittleMoneyOffersTheTopUp() {
        BoardListActivity boards = boardList();
        // 999 is below the 1000 that reply 7 gives the first table, so the join is refused with a
        // dialog whose OK button opens ChargeMoneyActivity.
        GlobalConfig.account.setMoney(999);
        click(boards, R.id.board_list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(ChargeMoneyActivity.class.getName(), started(boards).getComponent().getClassName());
    }

    @Test
    public void theTestAccountRejoinsTheTableItWasKickedFromOnce() {
        // With this name, and with room 1 and table 3 stored in maxLevel and minLevel, the board
        // list rejoins that table after a delay. It then sets maxLevel to -1, so the rejoin
        // happens only once.
        GlobalConfig.userName = "tester01";
        Session.getInstance().maxLevel = 1; // room
        Session.getInstance().minLevel = 3; // table
        boardList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StandIn.waitFor(() -> standIn.requests().contains("request 8: byte 1, byte 3, utf "));
        assertEquals(-1, Session.getInstance().maxLevel);
    }

    @Test
    public void aTableJoinedByInvitationToAnotherRoomLeadsBackToThatRoomsList() {
        stop();
        // The join reply here names room 2, table 5, so leaving the board must return to room 2's
        // list instead of room 1's.
        connect(SCRIPT.replace("on 8 reply 8 byte 1 byte 1", "on 8 reply 8 byte 2 byte 5"));
        ActivityController<BoardListActivity> boards = boards();
        standIn.push("74 byte 2 byte 5 byte 0 utf \"bob invites you\" utf \"\"");
        invitation("bob invites you").findViewById(R.id.positiveButton).performClick();
        ActivityController<TienLenBoardActivity> board = next(boards, TienLenBoardActivity.class);
        board.get().onLeaveClicked(null);
        Intent list = started(board.get());
        assertEquals(2, list.getByteExtra("extra_room_id", (byte) 0));
        assertEquals("Room 2", list.getStringExtra("extra_room_name"));
    }

    private static Dialog invitation(String text) {
        // Pushes arrive on another thread, so this waits until the latest dialog's message matches
        // the expected text.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && text.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anInvitationCanBeDeclinedOrAccepted() {
        BoardListActivity boards = boardList();
        // declining asks whether to reject all invitations; Cancel lets the next one through
        standIn.push("74 byte 1 byte 3 byte 0 utf \"carol invites you\" utf \"\"");
        invitation("carol invites you").findViewById(R.id.negativeButton).performClick();
        invitation(boards.getString(R.string.reject_all_invite)).findViewById(R.id.negativeButton).performClick();

        // The password in the invitation travels in request 8 unchanged.
        standIn.push("74 byte 1 byte 2 byte 0 utf \"bob invites you\" utf pw");
        invitation("bob invites you").findViewById(R.id.positiveButton).performClick();
        StandIn.waitFor(() -> standIn.requests().contains("request 8: byte 1, byte 2, utf pw"));
    }
}
