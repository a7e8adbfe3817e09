/*
 * Chat screen for one friend, opened with the friend's id and name as extras. It shows that
 * friend's messages from RequestQueue with the newest at the bottom. Sending a message stores it
 * locally under the friend's name, sends it to the server by friend id and adds it to the list.
 * Handler code 5 is registered for further updates.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Session;
import vn.me.iwin.policy.IWinListActivity;

public class ChatFriendsActivity extends IWinListActivity {
    private GridView emoticonGrid;
    Button sendButton;
    EditText messageInput;
    int friendId;
    String friendName;
    MessageConfirmListener emoticonAdapter;
    MessageAdapter chatAdapter;
    private ArrayList messages;

    private Handler handler = new ChatFriendsHandler(this);

    void showMessages(ArrayList messages) {
        if (chatAdapter == null) {
            chatAdapter = new MessageAdapter(this, messages);
            setListAdapter(chatAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean valid = false;
        Bundle extra = this.getIntent().getExtras();
        // The name is the key into RequestQueue and is also the header title, so a missing name
        // finishes the screen. The id is not checked, and getInt gives 0 when it is absent.
        if (extra != null) {
            friendId = extra.getInt("extra_id");
            friendName = extra.getString("extra_name");
            messages = RequestQueue.getItems(friendName);
            valid = friendName != null;
        }
        if (!valid) {
            finish();
        } else {
            this.setContentView(R.layout.chat_friends);
            this.setHeaderTitle(friendName);
            sendButton = (Button) this.findViewById(R.id.chat_friends_btn_send);
            messageInput = (EditText) findViewById(R.id.chat_friends_message);
            emoticonGrid = (GridView) findViewById(R.id.chat_friends_emoticons);
            messageInput
                    .setOnEditorActionListener(new ChatInputEditorListener(this));
            // Always-scroll transcript mode plus stacking from the bottom keep the latest message
            // in view as rows are added.
            getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            getListView().setStackFromBottom(true);
            getListView().setDividerHeight(0);
            emoticonGrid
                    .setOnItemClickListener(new EmoticonItemClickListener(this));

            messageInput.requestFocus();
            emoticonAdapter = new MessageConfirmListener(this);
            emoticonGrid.setAdapter(emoticonAdapter);
            registerHandler(new int[]{
                    5,}, handler);

            showMessages(messages);
        }
    }

    public void onSendClicked(View v) {
        String message = messageInput.getText().toString();
        // Empty input sends nothing and leaves the list as it is.
        if (message.length() > 0) {
            Session session = new Session();
            session.setTime(System.currentTimeMillis());
            session.user = GlobalConfig.account.name;
            session.senderId = GlobalConfig.account.id;
            session.content = message;
            // The session is marked with state 2 and stored in the local queue under the friend's
            // name before the text is sent by friend id.
            session.addState(2);
            RequestQueue.addItem(friendName, session);
            GameRequests.sendMessage(friendId, session.content);
            messageInput.setText("");
            
            // With no adapter yet, the list is built from the queue the message was just added to.
            // Otherwise the message is appended to the adapter and the list is refreshed.
            if (chatAdapter == null) {
            	showMessages(RequestQueue.getItems(friendName));
            } else {
            	chatAdapter.addMessage(session);
            	chatAdapter.notifyDataSetChanged();
            }
        }

    }
}
