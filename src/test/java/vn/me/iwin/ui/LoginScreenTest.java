/*
 * Drives LoginScreen through login, refused login, form registration and SMS registration against
 * StandIn scripts. Each test starts its own script, opens the screen and checks the toasts,
 * dialogs, started intents and exact requests that follow.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/** J1–J4 from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends StartPath {
    @Test
    public void loginReachesTheDashboardWithTheAccount() {
        standIn = StandIn.start(LOGIN);
        LoginScreen screen = open(LoginScreen.class, null);
        // Login mode hides the confirm-password field; the mode toggle shows it again.
        assertEquals(View.GONE, screen.confirmPasswordInput.getVisibility());
        Intent home = login(screen, "alice");
        assertEquals(DashBoardActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1001, GlobalConfig.account.id);
        assertEquals("alice", GlobalConfig.account.name);
        assertEquals(500000, GlobalConfig.account.getMoney());
        // Request 1 carries the name, the password and a version string. Only the prefix is
        // compared, so any fields after these don't affect the test.
        assertTrue(standIn.requests().get(0).startsWith("request 1: utf alice, utf secret, utf 2.2.2"));
    }

    @Test
    public void refusedLoginShowsTheTextAndStays() {
        standIn = StandIn.start("on 1 reply 4 utf \"Wrong password\"");
        LoginScreen screen = open(LoginScreen.class, null);
        // login returns null here because no activity was started; the connection is dropped and
        // the screen stays open.
        assertNull(login(screen, "alice"));
        StandIn.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GameRequests.isConnected());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registrationSendsItsRequestAndShowsTheResult() {
        standIn = StandIn.start("request 3 utf utf\non 3 reply 10 utf \"Account bob registered\"");
        LoginScreen screen = open(LoginScreen.class, null);
        screen.findViewById(R.id.login_mode_toggle).performClick();
        assertEquals(View.VISIBLE, screen.confirmPasswordInput.getVisibility());
        screen.usernameInput.setText("bob");
        screen.passwordInput.setText("pw1");
        screen.confirmPasswordInput.setText("pw2");
        screen.findViewById(R.id.login_register_button).performClick();
        // Mismatched passwords are refused locally with a toast and no request, so the test ends
        // with exactly one recorded request.
        assertEquals(screen.getString(R.string.login_password_not_match), ShadowToast.getTextOfLatestToast());
        screen.confirmPasswordInput.setText("pw1");
        screen.findViewById(R.id.login_register_button).performClick();
        Dialog result = dialogShown();
        assertEquals("Register", text(result, R.id.title));
        assertEquals("Account bob registered", text(result, R.id.message));
        assertEquals("request 3: utf bob, utf pw1", standIn.requests().get(0));
        assertEquals(1, standIn.requests().size());
    }

    @Test
    public void smsRegistrationDialogsRefuseABlankName() {
        // Reply 35 offers the name bob77, a true flag, the prefix REG and the number 8077. The
        // asserts below show these combined into "REG bob" and "smsto:8077".
        standIn = StandIn.start("on 35 reply 35 utf \"bob77\" bool true utf \"REG\" utf \"8077\"");
        LoginScreen screen = open(LoginScreen.class, null);
        screen.findViewById(R.id.login_mode_toggle).performClick();
        screen.findViewById(R.id.login_sms_register).performClick();
        Dialog offer = dialogShown();
        assertEquals(screen.getString(R.string.login_sms_available, "bob77"), text(offer, R.id.message));
        // Declining the offered name opens a name-entry dialog; a blank name only toasts and
        // leaves that dialog open.
        offer.findViewById(R.id.negativeButton).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.dialog_text_input)).setText("");
        name.findViewById(R.id.positiveButton).performClick();
        assertEquals(screen.getString(R.string.login_username_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        ((TextView) name.findViewById(R.id.dialog_text_input)).setText("bob");
        name.findViewById(R.id.positiveButton).performClick();
        assertEquals(screen.getString(R.string.login_sms_steps, "bob"), text(ShadowDialog.getLatestDialog(), R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(screen.getString(R.string.login_sms_confirm, "REG bob", "8077"),
                text(ShadowDialog.getLatestDialog(), R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:8077", sms.getDataString());
        assertEquals("REG bob", sms.getStringExtra("sms_body"));
        // A pushed 73 must show its two strings as the latest dialog's title and message.
        standIn.push("73 byte 1 utf \"Registered\" utf \"Your password comes by SMS\"");
        StandIn.waitFor(() -> "Registered".equals(text(ShadowDialog.getLatestDialog(), R.id.title)));
        assertEquals("Your password comes by SMS", text(ShadowDialog.getLatestDialog(), R.id.message));
    }

    @Test
    public void smsRegistrationNotAvailableOffersARetry() {
        standIn = StandIn.start("on 35 reply 35 utf \"\" bool false utf \"\" utf \"\"");
        LoginScreen screen = open(LoginScreen.class, null);
        // Reply 35 with a false flag shows the not-available dialog. Its OK button retries, so a
        // second request is recorded.
        screen.retryLogin();
        assertEquals(screen.getString(R.string.login_sms_not_available), text(dialogShown(), R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        StandIn.waitFor(() -> standIn.requests().size() == 2);
    }
}
