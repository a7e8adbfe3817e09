/*
 * Shared base for the screen tests: it drives the app's login and navigation steps against a
 * StandIn server each test starts, and keeps every activity it starts in one static list. start
 * registers each controller so stop() can destroy them all after the test and close the server;
 * next follows the intent a screen has started and pauses and stops the screen left, as a device
 * would. login and board walk the full path through LoginScreen and ChooseServerActivity, while
 * connect logs in directly through ServerManager and the static GlobalConfig and RequestQueue
 * state that all tests share. A test must start its server before these calls, since they wait for
 * its replies.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.network.ServerManager;

/** The start path against the stand-in: what the screen tests share. */
public abstract class StartPath {
    /** The login (request 1) answered with the account: id 1001, 500000 win, avatar 3. */
    static final String ACCOUNT = "request 1 utf utf utf\non 1 reply 3 int 1001 long 500000 short 3 int 250\n";
    /**
     * Adds request 72, answered with byte 7 and the text "1", to the account login; it is used
     * where the login goes through the login screen.
     */
    static final String LOGIN = ACCOUNT + "request 72 byte\non 72 reply 72 byte 7 utf \"1\"\n";
    protected StandIn standIn;
    DashBoardActivity dashBoard;

    /**
     * Static, so it outlives each test instance; stop() empties it after every test.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stop() {
        // Screens are destroyed before the server is closed.
        for (ActivityController<?> controller : started) controller.destroy();
        started.clear();
        if (standIn != null) standIn.close();
    }

    /** Starts a screen; stop() destroys it, so that no screen of an earlier test gets replies. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is shown before the
        // caller touches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Starts the screen that from has started; from is paused and stopped, as on a device. */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        // Waits because the intent may come from a reply not yet handled; peek leaves it queued
        // for the next line to take.
        StandIn.waitFor(() -> shadowOf(from.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Fails the test if a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        return start(type, intent);
    }

    /** Opens the screen that this one has just started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike the controller version it does not wait, so it suits screens that start the next
        // one during the click itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** J1 + J2 + J5: the login form, the server list, the login; returns the dashboard's intent. Screens left stop. */
    static Intent login(LoginScreen screen, String user) {
        screen.usernameInput.setText(user);
        screen.passwordInput.setText("secret");
        // The login click starts the server list, which is checked before going on.
        screen.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseServerActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is paused and stopped only if start() registered it; a screen built
        // another way is left as is.
        for (ActivityController<?> controller : started) if (controller.get() == screen) controller.pause().stop();
        ActivityController<ChooseServerActivity> chooser = start(ChooseServerActivity.class, next);
        ChooseServerActivity choose = chooser.get();
        StandIn.waitFor(() -> choose.getListAdapter() != null);
        assertEquals("Stand-in", ((TextView) choose.getListAdapter().getView(0, null, choose.getListView())
                .findViewById(R.id.server_name)).getText().toString());
        choose.getListView().performItemClick(null, 0, 0);
        // The wait ends on the first of three outcomes: the dashboard is started, the list
        // finishes, or a toast shows; in the last case the returned intent may be null.
        StandIn.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null || choose.isFinishing()
                || ShadowToast.shownToastCount() > 0);
        // The list finishes once it has started the dashboard.
        if (choose.isFinishing()) chooser.pause().stop();
        return shadowOf(choose).getNextStartedActivity();
    }

    /** Clicks row n of the screen's list once it has it; returns the screen that opens (from stops). */
    static <T extends Activity> ActivityController<T> pick(ActivityController<?> from, int list, int n, Class<T> next) {
        // The list is looked up by id on the screen that from controls; rows are clicked with id
        // 0.
        AdapterView view = (AdapterView) from.get().findViewById(list);
        // Waits until the list has more than n rows, so row n exists.
        StandIn.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > n);
        view.performItemClick(null, n, 0);
        return next(from, next);
    }

    /**
     * J1, J2, J8-J10 on the stand-in started last: user logs in (LOGIN), picks the game of this mode (61),
     * the room (6), its table (7) and sits down there (reply 8: room, table, then these fields). Each screen
     * left is paused and stopped; the stand-in's requests() then start at the board.
     */
    public static <T extends Activity> T board(Class<T> type, int mode, String user, int room, int table, String seats) {
        // Room and table ids lead replies 7 and 8, so the table list and the seat reply name the
        // same room and table.
        String ids = "byte " + room + " byte " + table;
        // Added to the server started last, which must already exist: reply 61 gives the one mode,
        // reply 6 one room, reply 7 one table and reply 8 the caller's seat fields.
        StandIn.last().add(LOGIN + "on 61 reply 61 byte " + mode + "\non 6 reply 6 byte " + room + " byte 0 byte 12"
                + " byte 100\non 7 reply 7 " + ids + " byte 1 bool false int 0\non 8 reply 8 " + ids + " " + seats);
        ActivityController<DashBoardActivity> dashBoard = start(DashBoardActivity.class,
                login(open(LoginScreen.class, null), user));
        dashBoard.get().onGamesClicked(null);
        ActivityController<GameListActivity> games = next(dashBoard, GameListActivity.class);
        int row = 0;
        while (games.get().gameAdapter.getGameType(row) != mode) row++;
        ActivityController<?> rooms = pick(games, R.id.game_list, row, RoomListActivity.class);
        T board = pick(pick(rooms, R.id.room_list, 0, BoardListActivity.class), R.id.board_list, 0, type).get();
        StandIn.last().forget();
        return board;
    }

    /** Logs alice in (password "secret", a profile) on a stand-in that also plays the script. */
    void connect(String script) {
        standIn = StandIn.start(ACCOUNT + script);
        // Cleared first so the wait below sees this login's account, not one an earlier test left
        // in the static field.
        GlobalConfig.account = null;
        GlobalConfig.userName = "alice";
        GlobalConfig.password = "secret";
        // Set to another name first, so the call for alice is always a change from a different
        // user.
        RequestQueue.setCurrentUser("-");
        RequestQueue.setCurrentUser("alice");
        // Connects directly, skipping the login and server screens.
        ServerManager.getInstance().connect("alice", "secret", "2.2.2");
        // Done once the account and its name are set.
        StandIn.waitFor(() -> GlobalConfig.account != null && GlobalConfig.account.name != null);
        // A blank profile gives the screens one to read and fill.
        GlobalConfig.account.profile = new PlayerProfile();
    }

    /** connect(script), then her dashboard. */
    void login(String script) {
        connect(script);
        // Kept in the dashBoard field, from which the tests open the next screen.
        dashBoard = open(DashBoardActivity.class, null);
    }

    boolean requested(String line) {
        // Matches a whole rendered line exactly, as "request 5: int 7, utf hi bob"; part of a line
        // never matches.
        return standIn.requests().contains(line);
    }

    static void clickOk() {
        // Presses OK on the latest dialog without waiting, so that dialog must already be shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Waits for a dialog with buttons (not the progress dialog) and returns it. */
    static Dialog dialogShown() {
        // All three conditions are checked again on each poll, since the latest dialog can change
        // while waiting.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the dialog has no view with that id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
