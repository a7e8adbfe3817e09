/*
 * Exercises the friend list, chat, inbox, profile and password screens under Robolectric against
 * the StandIn server. Each test logs alice in with REQUESTS plus its own script, walks from the
 * dashboard to a screen with StartPath.next, and then checks both what the screen shows and the
 * request lines the server recorded. Messages that arrive unasked, such as chat messages, are
 * pushed with standIn.push and awaited with StandIn.waitFor. Toasts and dialogs are read through
 * Robolectric's ShadowToast and ShadowDialog, and OK buttons are pressed with clickOk.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.RequestQueue;

/** Issue 7: friends, chat, inbox, profile and password (J12–J16) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest extends StartPath {
    /**
     * Field layouts for chat (5: id, text), add friend (32: byte, nick) and delete friend (33:
     * id), so requests() renders them as asserted below; the trailing newline lets more script
     * follow.
     */
    private static final String REQUESTS = "request 5 int utf\nrequest 32 byte utf\nrequest 33 int\n";

    @Test
    public void friendsListShowsTheFriendsAddsDeletesAndOpensAChat() {
        // Two friends, 7 bob and 8 carol; 32 and 33 are answered with byte 0, which the toasts
        // below show as success.
        login(REQUESTS + "on 29 reply 29 int 7 utf bob long 1200 short 2 byte 1 utf \"gone fishing\""
                + " int 8 utf carol long 5 short 3 byte 0 utf busy\n"
                + "on 32 reply 32 byte 0\non 33 reply 33 byte 0\n");
        dashBoard.onFriendsClicked(null);
        FriendListActivity screen = next(dashBoard, FriendListActivity.class);
        StandIn.waitFor(() -> screen.getListAdapter() != null);
        assertEquals(2, screen.getListAdapter().getCount());
        assertEquals("bob", screen.getListAdapter().getItem(0).toString());

        // Too short a nick is refused without a request; a long enough one is sent.
        shadowOf(screen).clickMenuItem(1);
        // Menu item 1 opens the add dialog; "dan" has three letters and "danny" five, so the
        // length limit lies between.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.friend_add_friend_nick)).setText("dan");
        clickOk();
        assertEquals(screen.getString(R.string.friend_add_friend_nick_invalid), ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.friend_add_friend_nick)).setText("danny");
        clickOk();
        StandIn.waitFor(() -> requested("request 32: byte 0, utf danny"));
        StandIn.waitFor(() -> screen.getString(R.string.friend_add_friend_result_successed)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Checked last, after the danny request has arrived, so a request for dan sent earlier
        // would have been recorded by now.
        assertFalse(requested("request 32: byte 0, utf dan"));

        // Long press → delete.
        ListView list = screen.getListView();
        // The long-click listener is called directly with row 1 and id 8 (carol); row 1 of the
        // menu it opens is delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 8);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.message_list);
        menu.performItemClick(null, 1, 1);
        StandIn.waitFor(() -> requested("request 33: int 8"));
        StandIn.waitFor(() -> screen.getString(R.string.friend_delete_friend_result_successed)
                .equals(ShadowToast.getTextOfLatestToast()));

        // A click opens the chat with that friend.
        shadowOf(list).performItemClick(0);
        // getNextStartedActivity takes the intent off the queue; the chat gets the friend's id and
        // name as extras.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(7, chat.getIntExtra("extra_id", 0));
        assertEquals("bob", chat.getStringExtra("extra_name"));
    }

    @Test
    public void aMessageWhileTheFriendListIsOpenShowsOnTheFriendsRow() {
        // Logs in through the login screen as carol12 on a server started with LOGIN instead of
        // connect, so the friend list is reached by the full start path.
        standIn = StandIn.start(LOGIN + REQUESTS + "on 29 reply 29 int 7 utf bob long 1200 short 2 byte 1 utf hi\n");
        ActivityController<DashBoardActivity> board = start(DashBoardActivity.class,
                login(open(LoginScreen.class, null), "carol12"));
        board.get().onFriendsClicked(null);
        FriendListActivity screen = next(board, FriendListActivity.class).get();
        // Waiting for a laid-out child lets the row's unread view be looked up before the message
        // arrives.
        StandIn.waitFor(() -> screen.getListView().getChildCount() == 1);
        // A chat message from bob (7) while the list is open makes the row's unread counter
        // visible with 1.
        standIn.push("5 int 7 utf bob utf hello");
        TextView unread = (TextView) screen.getListView().getChildAt(0).findViewById(R.id.friend_unread_message);
        StandIn.waitFor(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());

        // A cut friend list shows as an empty one.
        standIn.push("29 int 7");
        StandIn.waitFor(() -> screen.getListAdapter().getCount() == 0);
        assertEquals("Empty", ((TextView) screen.findViewById(android.R.id.empty)).getText().toString());
    }

    @Test
    public void pickerModeInvitesTheChosenFriendAndCloses() {
        // Request 74 is laid out with one int: the invite that picking a friend sends.
        login(REQUESTS + "request 74 int\non 29 reply 29 int 7 utf bob long 1200 short 2 byte 1 utf hi\n");
        // The action "invite" puts the list in picker mode: a click sends request 74 with the
        // friend's id and finishes instead of opening a chat.
        Intent pick = new Intent("invite");
        FriendListActivity screen = open(FriendListActivity.class, pick);
        StandIn.waitFor(() -> screen.getListAdapter() != null);
        shadowOf(screen.getListView()).performItemClick(0);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        StandIn.waitFor(() -> requested("request 74: int 7"));
    }

    @Test
    public void chatSendsAMessageAndShowsTheFriendsReply() {
        login(REQUESTS + "on 29 reply 29 int 7 utf bob long 1200 short 2 byte 1 utf hi\n");
        dashBoard.onFriendsClicked(null);
        FriendListActivity friends = next(dashBoard, FriendListActivity.class);
        StandIn.waitFor(() -> friends.getListAdapter() != null);
        shadowOf(friends.getListView()).performItemClick(0);
        ChatFriendsActivity screen = next(friends, ChatFriendsActivity.class);
        // An emoticon goes into the input, which is then sent.
        screen.messageInput.setText("hi ");
        // The cursor is at the end of "hi ", so the emoticon's label is inserted after it.
        screen.messageInput.setSelection(3);
        shadowOf((android.widget.GridView) screen.findViewById(R.id.chat_friends_emoticons)).performItemClick(0);
        String sent = "hi " + screen.emoticonAdapter.getLabel(0);
        assertEquals(sent, screen.messageInput.getText().toString());
        // Sending posts request 5 to friend 7 with the whole text and clears the input.
        screen.onSendClicked(null);
        StandIn.waitFor(() -> requested("request 5: int 7, utf " + sent));
        assertEquals("", screen.messageInput.getText().toString());

        // bob's reply becomes the second row, after alice's own message.
        standIn.push("5 int 7 utf bob utf \"hello alice\"");
        StandIn.waitFor(() -> screen.getListAdapter().getCount() == 2);
        TextView sender = (TextView) screen.getListAdapter().getView(1, null, screen.getListView())
                .findViewById(R.id.message_item_usename);
        assertEquals("bob", sender.getText().toString());
    }

    @Test
    public void inboxShowsTwoMessagesNewestFirstRepliesAndAddsTheSender() {
        // A second layout for 32 (byte, int) matches the inbox's add-friend request by id; reply
        // 32 byte 1 shows as the friend already existing.
        login(REQUESTS + "request 32 byte int\non 32 reply 32 byte 1\n");
        standIn.push("5 int 7 utf bob utf first");
        // Each pushed message is queued in RequestQueue; waiting for the count keeps the two
        // arrivals in order.
        StandIn.waitFor(() -> RequestQueue.collectReady().size() == 1);
        // The pause gives the second message a later time, so newest-first puts carol before bob.
        SystemClock.sleep(5);
        standIn.push("5 int 8 utf carol utf second");
        StandIn.waitFor(() -> RequestQueue.collectReady().size() == 2);
        dashBoard.onMessagesClicked(null);
        MessagesActivity screen = next(dashBoard, MessagesActivity.class);
        assertEquals(2, screen.adapter.getCount());
        assertEquals("carol", ((vn.me.iwin.model.Session) screen.adapter.getItem(0)).user);

        // Row 1 is bob's older message; replying sends request 5 to his id 7.
        shadowOf(screen.listView).performItemClick(1);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.inbox_reply_message)).setText("hi bob");
        clickOk();
        StandIn.waitFor(() -> requested("request 5: int 7, utf hi bob"));
        assertEquals(screen.getString(R.string.message_reply_sent_successful), ShadowToast.getTextOfLatestToast());

        // Row 0's add-friend button adds carol by her id 8.
        screen.adapter.getView(0, null, screen.listView).findViewById(R.id.inbox_message_item_btn_add_friend)
                .performClick();
        StandIn.waitFor(() -> requested("request 32: byte 1, int 8"));
        StandIn.waitFor(() -> screen.getString(R.string.friend_add_friend_result_friend_exist)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsTheFieldsAndSavesAnEditedOne() {
        // Request 15 is the profile save with eight fields; reply 40 gives name Alice, gender byte
        // 2 and the rest, ending with the address.
        login(REQUESTS + "request 15 utf byte utf utf utf utf byte utf\nrequest 101 byte utf byte\n"
                + "on 40 reply 40 byte 1 utf Alice byte 2 short 3 utf d1 utf n1 utf hello utf e1 byte 1 utf Student"
                + " utf \"Elm road 2\"\n");
        dashBoard.onProfileClicked(null);
        UserProfileActivity screen = next(dashBoard, UserProfileActivity.class);
        StandIn.waitFor(() -> "Alice".equals(screen.nameView.getText().toString()));
        // Gender byte 2 shows as female.
        assertEquals(screen.getString(R.string.gender_female), screen.genderView.getText().toString());
        assertEquals("Elm road 2", screen.addressView.getText().toString());
        StandIn.waitFor(() -> requested("request 101: byte 12, utf alice, byte 2")); // the worn items

        // A field view passed to onFieldClicked opens an input prefilled with its text.
        screen.onFieldClicked(screen.nameView);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = (EditText) edit.findViewById(R.id.user_profile_input);
        assertEquals("Alice", input.getText().toString());
        input.setText("Alicia");
        clickOk();
        assertEquals("Alicia", screen.nameView.getText().toString());
        // Each save sends the whole profile: only the name changes, the other seven fields come
        // from reply 40.
        StandIn.waitFor(() -> requested(
                "request 15: utf Alicia, byte 2, utf d1, utf n1, utf hello, utf e1, byte 1, utf Elm road 2"));

        screen.onFieldClicked(screen.addressView);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_profile_input)).setText("Main street 1");
        clickOk();
        assertEquals("Main street 1", screen.addressView.getText().toString());
        // The second save keeps the earlier name Alicia, so edits build up in the profile sent.
        StandIn.waitFor(() -> requested(
                "request 15: utf Alicia, byte 2, utf d1, utf n1, utf hello, utf e1, byte 1, utf Main street 1"));
    }

    @Test
    public void passwordChangeFromTheProfileRefusesAWrongPasswordAndSucceeds() {
        // Reply 41 carries no fields; receiving it is enough for the change to succeed.
        login(REQUESTS + "request 41 utf utf\non 41 reply 41\n");
        dashBoard.onProfileClicked(null);
        UserProfileActivity profile = next(dashBoard, UserProfileActivity.class);
        profile.onChangePasswordClicked(null);
        ChangePasswordActivity screen = next(profile, ChangePasswordActivity.class);

        screen.currentPassword.setText("wrong");
        screen.newPassword.setText("secret2");
        screen.confirmPassword.setText("secret2");
        // The current password is compared with the "secret" of the login before anything is sent;
        // a mismatch only toasts.
        screen.onOKClicked(null);
        assertEquals(screen.getString(R.string.change_pass_wrong_password), ShadowToast.getTextOfLatestToast());

        screen.currentPassword.setText("secret");
        screen.onOKClicked(null);
        StandIn.waitFor(screen::isFinishing);
        assertTrue(requested("request 41: utf secret, utf secret2"));
        // Exactly one request 41, so the wrong attempt never reached the server.
        assertEquals(1, standIn.requests().stream().filter(r -> r.startsWith("request 41")).count());
        assertEquals("secret2", GlobalConfig.password);
        // The new password is kept both in GlobalConfig and under remembered_login_password in the
        // screen's preferences.
        assertEquals("secret2", screen.preferences.getString("remembered_login_password", null));
        assertEquals(screen.getString(R.string.change_password_successful), ShadowToast.getTextOfLatestToast());
    }
}
