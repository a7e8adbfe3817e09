/*
 * Drives the dashboard in Robolectric after a scripted login. It checks that each labelled button
 * starts the expected activity or dialog, that server pushes change the screen, and that the
 * settings clear a remembered login. dashBoard builds the board by running LoginScreen against a
 * StandIn script. The helpers button, opens and dialog find a button by its visible text under
 * dash_board_background and capture what clicking it produced. standIn.requests() is read in send
 * order, so every asserted index depends on how many requests the login and the dashboard sent
 * before it.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.loader.GameRequests;

/** J6 and J7: the dashboard reached by logging in, its buttons and the settings. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest extends StartPath {

    /**
     * Each call starts a fresh StandIn whose script adds request 42 to LOGIN, because the comment
     * dialog sends that request. The remember box is set before login so that
     * settingsForgetsTheRememberedLogin finds a saved name. Waiting for eventAvailable keeps later
     * checks from racing the dashboard's startup traffic.
     */
    private DashBoardActivity dashBoard(boolean remember) {
        standIn = StandIn.start(LOGIN + "request 42 int utf");
        LoginScreen screen = open(LoginScreen.class, null);
        screen.rememberCheckBox.setChecked(remember);
        DashBoardActivity board = open(DashBoardActivity.class, login(screen, "alice"));
        StandIn.waitFor(() -> board.eventAvailable);
        return board;
    }

    /**
     * Depth-first search by exact visible text that returns the first match in child order, or
     * null. A null result makes the caller's performClick throw NullPointerException, so a changed
     * label fails loudly instead of clicking the wrong button.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only what this click started;
     * if nothing started, the intent is null and the test fails here. Intents without a component,
     * such as the call intent, are reported by their action.
     */
    private static String opens(DashBoardActivity board, int label) {
        button(board.findViewById(R.id.dash_board_background), board.getString(label)).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    /**
     * Returns whatever dialog Robolectric recorded last, so a click that shows nothing can hand
     * back an earlier dialog.
     */
    private static Dialog dialog(DashBoardActivity board, int label) {
        button(board.findViewById(R.id.dash_board_background), board.getString(label)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyButtonReachesItsScreenOrDialog() {
        DashBoardActivity board = dashBoard(false);
        assertEquals(board.getString(R.string.app_name), board.getTitle().toString());
        assertTrue(board.findViewById(R.id.dash_board_profile).getBackground() != null);
        // Index 0 holds the login request (LoginScreenTest asserts it there), so index 1 is the
        // dashboard's own first request, which must start with request 72, byte 7.
        assertTrue(standIn.requests().get(1).startsWith("request 72: byte 7"));
        assertEquals("vn.me.iwin.ui.GameListActivity", opens(board, R.string.dash_board_games));
        assertEquals("vn.me.iwin.ui.FriendListActivity", opens(board, R.string.dash_board_friends));
        assertEquals("vn.me.iwin.ui.MessagesActivity", opens(board, R.string.dash_board_messages));
        assertEquals("vn.me.iwin.ui.EventActivity", opens(board, R.string.dash_board_events));
        assertEquals("vn.me.iwin.ui.ChargeMoneyActivity", opens(board, R.string.dash_board_manage_win));
        assertEquals("vn.me.iwin.ui.UserProfileActivity", opens(board, R.string.dash_board_my_profile));
        assertEquals("vn.me.iwin.ui.ItemsShopActivity", opens(board, R.string.dash_board_shop));
        assertEquals("vn.me.iwin.ui.TopRatesMainActivity", opens(board, R.string.dash_board_top_rates));
        assertEquals("vn.me.iwin.ui.SettingsActivity", opens(board, R.string.dash_board_settings));
        String tel = "tel:" + board.getString(R.string.customer_care_phone);
        // "tel:" alone is 4 characters, so this proves the phone string is not empty before the
        // two dial checks compare against it.
        assertTrue(tel.length() > 4);
        button(board.findViewById(R.id.dash_board_background), board.getString(R.string.dash_board_call)).performClick();
        Intent call = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " " + tel, call.getAction() + " " + call.getDataString());
        // The options menu entry must dial the same number as the on-screen button.
        shadowOf(board).clickMenuItem(R.string.dash_board_menu_call_customer_care);
        assertEquals(tel, shadowOf(board).getNextStartedActivity().getDataString());
        assertEquals(board.getString(R.string.common_about), text(dialog(board, R.string.login_guide), R.id.title));
        assertEquals(board.getString(R.string.login_term_of_service),
                text(dialog(board, R.string.dash_board_read_me), R.id.title));
        Dialog comment = dialog(board, R.string.dash_board_menu_comment);
        // With the input still empty, OK only toasts and keeps the dialog open, sending nothing;
        // that is why the wait below expects exactly three requests: login, request 72 and the
        // comment.
        comment.findViewById(R.id.positiveButton).performClick();
        assertEquals(board.getString(R.string.dash_board_toast_comment_not_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());
        ((android.widget.EditText) comment.findViewById(R.id.dialog_text_input)).setText("Nice game");
        comment.findViewById(R.id.positiveButton).performClick();
        StandIn.waitFor(() -> standIn.requests().size() == 3);
        assertEquals("request 42: int 5, utf Nice game", standIn.requests().get(2));
        assertFalse(comment.isShowing());
        // Confirming the exit dialog must both finish the activity and drop the GameRequests
        // connection.
        Dialog exit = dialog(board, R.string.dash_board_back);
        assertTrue(text(exit, R.id.dialog_text_content).length() > 0);
        exit.findViewById(R.id.positiveButton).performClick();
        assertTrue(board.isFinishing());
        assertFalse(GameRequests.isConnected());
    }

    @Test
    public void serverPushesReachTheDashboard() {
        DashBoardActivity board = dashBoard(false);
        // A pushed 5 carrying an int and two strings must make the unread-message marker visible.
        standIn.push("5 int 7 utf bob utf hi");
        StandIn.waitFor(() -> board.findViewById(R.id.dash_board_unread_message).getVisibility() == View.VISIBLE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a real 2×2 PNG and sends its length as a short, followed by its bytes as
        // lowercase hex (a byte of 10 becomes "0a"), so the board can decode it into its
        // background.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StringBuilder hex = new StringBuilder();
        for (byte b : png.toByteArray()) hex.append(String.format("%02x", b));
        standIn.push("79 byte 3 short " + png.size() + " raw " + hex);
        StandIn.waitFor(() -> board.background.getBackground() != null);
        // A pushed 72 with byte 7 and "0" clears eventAvailable. After that, the events button
        // shows the no-events toast instead of opening EventActivity.
        standIn.push("72 byte 7 utf \"0\"");
        StandIn.waitFor(() -> !board.eventAvailable);
        button(board.findViewById(R.id.dash_board_background), board.getString(R.string.dash_board_events)).performClick();
        assertEquals(board.getString(R.string.event_screen_no_events), ShadowToast.getTextOfLatestToast());
        // The menu click sends request 72, byte 1, and the pushed reply's text must become the
        // sms_body of the started intent. peekNextStartedActivity waits without consuming the
        // intent that the next line reads.
        shadowOf(board).clickMenuItem(R.string.dash_board_menu_send_to_friend);
        standIn.push("72 byte 1 utf \"Play with me\"");
        StandIn.waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
        assertEquals("Play with me", shadowOf(board).getNextStartedActivity().getStringExtra("sms_body"));
        StandIn.waitFor(() -> standIn.requests().size() == 3);
        assertEquals("request 72: byte 1", standIn.requests().get(2));
    }

    @Test
    public void settingsForgetsTheRememberedLogin() {
        // The login is remembered here, so settings starts checked and a new LoginScreen is
        // prefilled with alice. Clicking rememberLogin once must clear both the saved name and the
        // remember box.
        DashBoardActivity board = dashBoard(true);
        button(board.findViewById(R.id.dash_board_background), board.getString(R.string.dash_board_settings)).performClick();
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(board).getNextStartedActivity());
        assertTrue(settings.rememberLogin.isChecked());
        assertEquals("alice", open(LoginScreen.class, null).usernameInput.getText().toString());
        settings.rememberLogin.performClick();
        LoginScreen next = open(LoginScreen.class, null);
        assertEquals("", next.usernameInput.getText().toString());
        assertFalse(next.rememberCheckBox.isChecked());
    }
}
