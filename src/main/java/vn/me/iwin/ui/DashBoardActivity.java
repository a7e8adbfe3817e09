/*
 * Main menu after login: each button opens a screen or a dialog, and the back key asks before
 * leaving. onCreateDialog builds dialogs by id: 1 sends a comment to the admin, 2 confirms exit,
 * and 3 and 4 show web pages. Android keeps each dialog once built, so onPrepareDialog rewrites
 * the exit text, with the data used so far, every time it opens. onResume refreshes the unread
 * badge and reloads the avatar only when the account rank has changed. onCreate registers handler
 * codes 79, 72 and 5.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.network.ServerManager;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.util.ViewUtils;

public class DashBoardActivity extends IWinActivity {
    FrameLayout background;
    private TextView unreadBadge;
    private ImageView profileImage;
    private TextView confirmText;
    /**
     * onEventClicked reads this flag. While it is false, a tap only shows a no-events toast.
     */
    boolean eventAvailable = false;
    /**
     * Starts at -2 so the first onResume loads the avatar, unless the rank is also -2. After that,
     * the avatar reloads only when the rank changes.
     */
    private short lastAvatarId = -2;
    /**
     * Set to 1 by every onResume and to 2 by onStop.
     */
    int state = 1;

    private Handler handler = new DashBoardHandler(this);

    final void updateUnreadBadge() {
        // The count from releaseReady drives the badge. A positive count is shown as text, and
        // zero or less hides the badge with GONE so it takes no space.
        int count = RequestQueue.releaseReady();
        if (count > 0) {
            unreadBadge.setText(String.valueOf(count));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    public void onBackClicked(View v) {
        // Opens the same exit confirmation as the back key.
        showDialog(2);
    }

    public void onCallClicked(View v) {
        String url = "tel:" + getString(R.string.customer_care_phone);
        // ACTION_CALL places the call directly without showing the dialer first, and it needs the
        // call-phone permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void onCommentClicked(View v) {
        showDialog(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.app_name);
        this.setContentView(R.layout.dash_board_layout);
        background = (FrameLayout) findViewById(R.id.dash_board_background);
        unreadBadge = (TextView) findViewById(R.id.dash_board_unread_message);
        profileImage = (ImageView) findViewById(R.id.dash_board_profile);
        registerHandler(new int[]{
                        79,
                        72,
                        5,}, handler);
        // Request 7 is sent only while connected. Otherwise nothing is requested on this start.
        if (GameRequests.isConnected()) {
            GameRequests.requestServerText(7);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        DialogBuilder myDialog = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout;
        switch (id) {
            case 1:
                dialogLayout = inflater.inflate(R.layout.dialog_text_entry,
                        null);
                EditText message = (EditText) dialogLayout
                        .findViewById(R.id.dialog_text_input);
                myDialog = new DialogBuilder(this);
                // The OK listener gets the input field so it can read the typed comment.
                myDialog.setTitle(R.string.dialog_title_send_comment_to_admin)
                        .setCustomView(dialogLayout)
                        .setPositiveButton(R.string.dialog_ok,
                                new DashBoardCommentListener(this, message))
                        .setPositiveDismisses(false);
                dialog = myDialog.build();
                break;
            case 2:
                LayoutInflater factory = LayoutInflater.from(this);
                dialogLayout = factory.inflate(R.layout.dialog_text_confirm,
                        null);
                // Kept in a field because onPrepareDialog writes the exit message into it each
                // time the dialog is shown.
                confirmText = (TextView) dialogLayout
                        .findViewById(R.id.dialog_text_content);
                myDialog = new DialogBuilder(this);
                myDialog.setCancelable(false).setCustomView(dialogLayout)
                        .setPositiveButton(R.string.dialog_ok,
                                new DashBoardConfirmListener(this))
                        .setNegativeButton(R.string.dialog_cancel,
                                new DashBoardCancelListener(this));
                dialog = myDialog.build();
                break;
            case 3:
            case 4:
                dialogLayout = inflater.inflate(R.layout.webview_layout, null);
                WebView webview = (WebView) dialogLayout
                        .findViewById(R.id.webview);
                // Id 3 shows the guide page bundled in the app's assets. Id 4 loads the terms page
                // over the network.
                if (id == 3) {
                    webview.loadUrl("file:///android_asset/guide.html.htm");
                    myDialog = new DialogBuilder(this);
                    myDialog.setTitle(R.string.common_about).setCustomView(
                            dialogLayout);
                    dialog = myDialog.build();
                } else {
                    webview.loadUrl("http://publisher.example/terms.html");
                    myDialog = new DialogBuilder(this);
                    myDialog.setTitle(R.string.login_term_of_service)
                            .setCustomView(dialogLayout);
                    dialog = myDialog.build();
                }
                break;
            default:
                // Ids that are not handled here go to the base class, which may return null.
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.string.dash_board_menu_comment, 0,
                R.string.dash_board_menu_comment);
        menu.add(0, R.string.dash_board_menu_call_customer_care, 0,
                R.string.dash_board_menu_call_customer_care);
        menu.add(0, R.string.dash_board_menu_send_to_friend, 0,
                R.string.dash_board_menu_send_to_friend);
        return super.onCreateOptionsMenu(menu);
    }

    public void onEventClicked(View view) {
        if (eventAvailable) {
            Intent intent = new Intent(this, EventActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.event_screen_no_events,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onFriendsClicked(View v) {
        Intent intent = new Intent(this, FriendListActivity.class);
        // Friends and messages are started with request codes 100 and 101, so their results come
        // back tagged with these codes.
        this.startActivityForResult(intent, 100);
    }

    public void onGamesClicked(View v) {
        Intent intent = new Intent(this, GameListActivity.class);
        this.startActivity(intent);
    }

    public void onGuideClicked(View v) {
        showDialog(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed: it opens the exit confirmation instead of leaving the
                // screen. Other keys go to the base class.
                showDialog(2);
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    public void onManageWinClicked(View v) {
        Intent intent = new Intent(this, ChargeMoneyActivity.class);
        this.startActivity(intent);
    }

    public void onMessagesClicked(View v) {
        Intent intent = new Intent(this, MessagesActivity.class);
        this.startActivityForResult(intent, 101);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String url = null;
        Intent intent;
        // The ids matched here are the string resource ids that onCreateOptionsMenu gave the
        // items.
        switch (item.getItemId()) {
            case R.string.dash_board_menu_send_to_friend:
                shareApp();
                GameRequests.requestServerText(1);
                break;
            case R.string.dash_board_menu_call_customer_care:
                url = "tel:" + getString(R.string.customer_care_phone);
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                this.startActivity(intent);
                break;
            case R.string.dash_board_menu_comment:
                showDialog(1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2:
                // The dialog shows sentBytes plus receivedBytes, formatted as a readable size with
                // units.
                String used = Formatter.formatFileSize(this,
                        ServerManager.getInstance().sentBytes
                                + ServerManager.getInstance().receivedBytes);
                // The total is sent plus received bytes. For example, 1000 sent and 1048 received
                // give 2048, which reaches the message as a kilobyte figure rather than raw bytes.
                String msg = getString(R.string.dialog_message_confirm_to_exit,
                        used);
                // confirmText is set when dialog 2 is built, which happens before its first
                // prepare. The check only skips the text if it is still missing.
                if (confirmText != null) {
                    confirmText.setText(msg);
                }
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    public void onProfileClicked(View v) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        startActivity(intent);
    }

    /** The picture opens the shop that sells it (39, 43); onResume shows the one bought. */
    public void onPictureClicked(View v) {
        Intent intent = new Intent(this, ShopActivity.class);
        startActivity(intent);
    }

    public void onReadMeClicked(View v) {
        showDialog(4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadBadge();
        state = 1;
        // Comparing with the last loaded rank avoids reloading the avatar on every resume.
        if (lastAvatarId != GlobalConfig.account.rank) {
            lastAvatarId = GlobalConfig.account.rank;
            ViewUtils.loadAvatar(this, GlobalConfig.account.rank,
                    profileImage);
        }
    }

    /**
     * Called when user clicks on "Settings" on "Dashboard" screen.
     */
    public void onSettingsClicked(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /** The SMS text to send to a friend is asked for (request 1); onSmsStarted ends the wait. */
    void shareApp() {
        showProgress();
    }

    void onSmsStarted() {
        hideProgress();
    }

    public void onShopClicked(View v) {
        Intent intent = new Intent(this, ItemsShopActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        state = 2;
    }

    public void onTopRatesClicked(View v) {
        Intent intent = new Intent(this, TopRatesMainActivity.class);
        this.startActivity(intent);
    }
}
