/*
 * Launcher screen. onCreate wires the views, restores a remembered login, shows the current mode's
 * views and registers LoginHandler for replies 10, 35 and 73. The same handler also gets the local
 * messages. retryLogin checks the network, shows progress and starts LoginConnectThread; message 4
 * leads to onConnected, which requests the SMS registration data. Dialogs 1 to 7 are managed: each
 * is built once in onCreateDialog, and onPrepareDialog refreshes the texts of 3, 5, 6 and 7 every
 * time one is shown. Those texts come from username, smsUsername and autoRegisterInfo, which must
 * be set before the dialog opens.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Label;
import vn.me.iwin.network.ServerManager;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;

/**
 * The launcher: log in (mode 1) or register an account (mode 2), by password or by SMS.
 * Local messages to the handler: 1 info failed, 2 page url, 3 connection failed, 4 connected; the
 * server replies 10, 35 and 73 come through registerHandler, which never delivers 1 to 4 here.
 */
public class LoginScreen extends IWinActivity {
    /**
     * The guide button posts this as local message 2, and dialog 1's web view loads it.
     */
    static final String GUIDE_URL = "http://game.example/android/guide.html";
    static final String TERMS_URL = "http://game.example/terms.html";

    /**
     * LoginConnectThread calls connect on this instance.
     */
    ServerManager serverConfig = ServerManager.getInstance();
    Handler handler = new LoginHandler(this);
    EditText usernameInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    CheckBox rememberCheckBox;
    /** 1 log in, 2 register. */
    int mode = 1;
    /** The user name typed in dialog 3 (or the one the server offers in dialog 5). */
    String username;
    /**
     * Prefills dialog 3's input and fills dialog 5's message.
     */
    String smsUsername;
    /** text = the number the SMS goes to, hint = the SMS text before the user name. */
    Label autoRegisterInfo;
    /** text = title, hint = content of reply 73. */
    Label smsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        new ProviderIdThread(this).start();
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        confirmPasswordInput = (EditText) findViewById(R.id.login_confirm_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_remember);
        findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_register_button).setOnClickListener(new RegisterClickListener(this));
        findViewById(R.id.login_mode_toggle).setOnClickListener(new ModeToggleListener(this));
        // The login is filled in again only when it was remembered (see ChooseServerActivity.saveLogin).
        boolean remember = preferences.getBoolean(SettingsActivity.PREF_REMEMBER_LOGIN, false);
        rememberCheckBox.setChecked(remember);
        if (remember) {
            // An empty default leaves the field blank if a key is missing.
            usernameInput.setText(preferences.getString(SettingsActivity.PREF_LOGIN_USERNAME, ""));
            passwordInput.setText(preferences.getString(SettingsActivity.PREF_LOGIN_PASSWORD, ""));
        }
        // Must run after rememberCheckBox is assigned, since refreshMode hides or shows it.
        refreshMode();
        // Registered after the views exist, so an early reply finds them.
        registerHandler(new int[]{10, 35, 73}, handler);
        setHeaderTitle(R.string.app_name);
    }

    /** Toasts and returns false when the device has no network. */
    boolean checkNetworkThenToast() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that case falls through to
        // the toast.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
            return true;
        Toast.makeText(this, R.string.login_no_network, Toast.LENGTH_LONG).show();
        return false;
    }

    void saveRememberLogin(boolean keep) {
        // commit writes synchronously, so the next onCreate reads the new value.
        preferences.edit().putBoolean(SettingsActivity.PREF_REMEMBER_LOGIN, keep).commit();
    }

    /** Shows the views of the current mode: the confirm password and the register buttons in mode 2. */
    void refreshMode() {
        int login = mode == 1 ? View.VISIBLE : View.GONE;
        // Any mode other than 1 shows the register views.
        int register = mode == 1 ? View.GONE : View.VISIBLE;
        findViewById(R.id.login_button).setVisibility(login);
        rememberCheckBox.setVisibility(login);
        confirmPasswordInput.setVisibility(register);
        findViewById(R.id.login_register_button).setVisibility(register);
        findViewById(R.id.login_sms_register).setVisibility(register);
        ((TextView) findViewById(R.id.login_mode_toggle)).setText(
                mode == 1 ? R.string.login_mode_register : R.string.login_mode_login);
    }

    /** Connects (off the UI thread) and asks the server about SMS registration (reply 35). */
    void retryLogin() {
        // With no network only the toast appears: no progress dialog and no thread.
        if (checkNetworkThenToast()) {
            showProgress();
            // The connection runs off the UI thread; its result comes back as message 3 or 4.
            new LoginConnectThread(this).start();
        }
    }

    /** Local message 4: the connection is up. */
    void onConnected() {
        // Runs after message 4; the answer returns as reply 35 through registerHandler.
        GameRequests.requestSmsRegistration();
    }

    /** Reply 73: the server's notice about the SMS registration. */
    void onSmsInfoLoaded() {
        new DialogBuilder(this).setTitle(smsInfo.text).setMessage(smsInfo.hint)
                .setPositiveButton(R.string.dialog_ok, null).create();
    }

    public void onSmsRegisterClicked(View v) {
        retryLogin();
    }

    public void onGuideClicked(View v) {
        // The URL travels as obj of local message 2.
        handler.obtainMessage(2, GUIDE_URL).sendToTarget();
    }

    public void onTermsClicked(View v) {
        handler.obtainMessage(2, TERMS_URL).sendToTarget();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DialogBuilder builder = new DialogBuilder(this);
        switch (id) {
            case 1:
            case 2:
                View page = LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
                ((WebView) page.findViewById(R.id.webview)).loadUrl(id == 1 ? GUIDE_URL : TERMS_URL);
                builder.setTitle(id == 1 ? R.string.login_guide : R.string.login_term_of_service)
                        .setCustomView(page);
                break;
            case 3:
                View entry = LayoutInflater.from(this).inflate(R.layout.dialog_text_entry, null);
                EditText input = (EditText) entry.findViewById(R.id.dialog_text_input);
                // The input is filled with smsUsername each time in onPrepareDialog.
                builder.setTitle(R.string.login_sms_username_title).setCustomView(entry)
                        .setPositiveButton(R.string.dialog_ok, new UsernameDialogListener(this, input))
                        .setPositiveDismisses(false)
                        .setNegativeButton(R.string.dialog_cancel, new DismissDialogListener(this));
                break;
            case 4:
                builder.setTitle(R.string.login_sms_register).setMessage(R.string.login_sms_not_available)
                        .setPositiveButton(R.string.login_retry, new LoginRetryListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null);
                break;
            // Both buttons use SmsNameListener, each through its own instance.
            case 5:
                // The texts of 5, 6 and 7 are set in onPrepareDialog.
                builder.setTitle(R.string.login_sms_register).setMessage("")
                        .setPositiveButton(R.string.login_sms_use_name, new SmsNameListener(this))
                        .setNegativeButton(R.string.login_sms_other_name, new SmsNameListener(this));
                break;
            case 6:
                builder.setTitle(R.string.login_sms_register).setMessage("")
                        .setPositiveButton(R.string.common_continue, new LoginDialogClickListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null);
                break;
            case 7:
                builder.setTitle(R.string.login_sms_register).setMessage("")
                        .setPositiveButton(R.string.login_sms_send, new SmsSendListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null);
                break;
            default:
                return super.onCreateDialog(id);
        }
        // The built dialog is kept by the Activity and reused until removeDialog is called.
        return builder.build();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Only cases 5 to 7 use this view.
        TextView message = (TextView) dialog.findViewById(R.id.message);
        switch (id) {
            case 3:
                ((EditText) dialog.findViewById(R.id.dialog_text_input)).setText(smsUsername);
                break;
            case 5:
                message.setText(getString(R.string.login_sms_available, smsUsername));
                break;
            case 6:
                message.setText(getString(R.string.login_sms_steps, username));
                break;
            case 7:
                // Requires autoRegisterInfo and username to be set; text is the number the SMS
                // goes to.
                message.setText(getString(R.string.login_sms_confirm, smsText(), autoRegisterInfo.text));
                break;
        }
    }

    /** The registration SMS: the server's prefix, a space, the chosen user name. */
    String smsText() {
        // A prefix "ABC" and a user name "nam1" give "ABC nam1".
        return autoRegisterInfo.hint + " " + username;
    }
}
