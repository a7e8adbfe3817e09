/*
 * Inbox screen. onCreate takes the ready messages from RequestQueue.collectReady and shows them
 * through MessagesAdapter; replies 5 and 32 go to MessagesHandler. A tap stores the message, flags
 * it, redraws the rows and rebuilds dialog 1. The dialog's OK button and editor action lead to
 * sendMessage, which replies to that message's sender.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Session;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;

/**
 * The inbox: every message not yet shown here, newest first. A row opens a reply dialog (1); its
 * button asks to add the sender as a friend.
 */
public class MessagesActivity extends IWinActivity implements AdapterView.OnItemClickListener {
    MessagesAdapter adapter;
    /**
     * The list taken at creation; loadMessages can be given another one.
     */
    ArrayList pendingMessages;
    ListView listView;
    Session selectedMessage;

    private Handler handler = new MessagesHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox);
        setHeaderTitle(R.string.inbox_title);
        listView = (ListView) findViewById(R.id.inbox_list);
        // The empty view shows whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.inbox_empty));
        listView.setOnItemClickListener(this);
        registerHandler(new int[]{5, 32}, handler);
        pendingMessages = RequestQueue.collectReady();
        loadMessages(pendingMessages);
    }

    void loadMessages(ArrayList messages) {
        // A new adapter is made on each call, so the list scrolls back to the top.
        adapter = new MessagesAdapter(this, this, messages);
        listView.setAdapter(adapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedMessage = (Session) adapter.getItem(position);
        // Flagged before invalidateViews, so the redrawn row reflects the new state.
        selectedMessage.setFirstFlag();
        listView.invalidateViews();
        // Built again for each message, so the title names its sender.
        removeDialog(1);
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                View layout = LayoutInflater.from(this).inflate(R.layout.input_reply_message, null);
                EditText input = (EditText) layout.findViewById(R.id.inbox_reply_message);
                input.setOnEditorActionListener(new MessageEditorListener(this, input));
                DialogBuilder builder = new DialogBuilder(this);
                // selectedMessage must be set before showDialog(1), as onItemClick does.
                builder.setTitle(getString(R.string.common_send_message_to, selectedMessage.user));
                builder.setCustomView(layout);
                builder.setPositiveButton(R.string.dialog_ok, new MessageSendListener(this, input));
                builder.setNegativeButton(R.string.dialog_cancel, new MessageDialogListener(this));
                dialog = builder.build();
                break;
        }
        // Any other id returns null, so no dialog is built for it.
        return dialog;
    }

    /** Replies to the selected message's sender. */
    void sendMessage(String text) {
        // Addressed by senderId, not by name. The dialog closes and the toast shows right away,
        // without waiting for a reply.
        GameRequests.sendMessage(selectedMessage.senderId, text);
        dismissDialog(1);
        Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful, Toast.LENGTH_SHORT).show();
    }
}
