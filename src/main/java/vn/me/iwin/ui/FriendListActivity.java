/*
 * Friend list with two modes. It either opens a chat with the tapped friend or, when started with
 * an intent action, invites the tapped friend and closes. Friends are requested in onCreate, and a
 * loaded list reaches showFriends. Each friend's image is queued by rank on an ImageLoader, and
 * finished images come back through postAssetUpdate to the same handler. When scrolling stops, the
 * visible rows are queued again. onResume refreshes unread counts on the visible rows, and the
 * menu adds a friend by nick through a dialog.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.policy.IWinListActivity;
import vn.me.iwin.ui.views.DialogBuilder;

public class FriendListActivity extends IWinListActivity implements AbsListView.OnScrollListener, ImageCallback {
    TextView emptyView;
    ListView list;
    FriendAdapter friendAdapter;
    ArrayList friends;
    PlayerState selectedFriend;
    /**
     * Set to false by onResume and to true by onStop.
     */
    boolean paused = false;
    ImageLoader friendsLoader;
    /**
     * "default" opens a chat on click. Any non-empty intent action replaces it and turns the
     * screen into a picker that calls inviteFriend and finishes.
     */
    String mode = "default";
    String nick;
    String lastQuery;

    // Builds a new adapter when none exists yet or when the list starts over.
    void showFriends(ArrayList items, int page) {
        // An empty list sets the empty view's text to the common empty message.
        if (items == null || items.size() == 0) {
            emptyView.setText(R.string.common_empty);
        }
        // Page 0 starts over with a new adapter. Later pages leave an existing adapter in place.
        if (friendAdapter == null || page == 0) {
            friendAdapter = new FriendAdapter(this, items);
            int size = items.size();
            // Each friend's image is queued by rank and fetched only by the wakeWaiters() after the
            // adapter is set.
            for (int i = 0; i < size; i++) {
                friendsLoader.enqueue(-1, ((PlayerState) items.get(i)).rank);
            }
            setListAdapter(friendAdapter);
            friendsLoader.wakeWaiters();
        }
    }

    // Sends the entered nick when it has at least 4 characters.
    void addFriend(String nick) {
        this.nick = nick;
        // For example, "abc" shows the invalid-nick toast and "abcd" is sent. A null or empty nick
        // also gets the toast.
        if (!TextUtils.isEmpty(this.nick) && this.nick.length() >= 4) {
            GameRequests.addFriend(this.nick);
        } else {
            Toast.makeText(getBaseContext(), R.string.friend_add_friend_nick_invalid,
                    Toast.LENGTH_SHORT).show();
        }
    }

    final void openChat() {
        Intent intent = new Intent(this, ChatFriendsActivity.class);
        // These keys match the ones ChatFriendsActivity reads. Without the name, that screen
        // finishes at once.
        intent.putExtra("extra_id", selectedFriend.id);
        intent.putExtra("extra_name", selectedFriend.name);
        this.startActivityForResult(intent, 100);
    }

    @Override
    public final void postAssetUpdate(int type, int id) {
        // The loader calls this for each finished image. It passes the result to the handler as
        // message 38, with type in arg1 and id in arg2, so the view work runs on the handler's
        // thread.
        handler.sendMessage(handler.obtainMessage(
                38, type, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list);
        list = (ListView) findViewById(android.R.id.list);
        emptyView = (TextView) findViewById(android.R.id.empty);
        String action = getIntent().getAction();
        // A non-empty action switches the screen to picker mode. With no action, the default chat
        // mode stays.
        if (!TextUtils.isEmpty(action)) {
            mode = action;
        }
        registerHandler(new int[]{
                29,
                36,
                32,
                33,
                5,}, handler);
        // The loader is started before friends are requested, so it is already running when
        // showFriends enqueues images. onDestroy cancels its pending work.
        friendsLoader = new ImageLoader(this, this);
        friendsLoader.start();
        GameRequests.loadFriends();
        list.setOnItemLongClickListener(longClickListener);
        list.setOnScrollListener(this);
        this.setHeaderTitle(R.string.friend_list_title);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        DialogBuilder builder = new DialogBuilder(this);
        switch (id) {
            case 1:
                builder.setTitle(R.string.friend_list_title);
                // Chat is item 0 and delete is item 1 in the list given to the item listener.
                String[] options = {
                        getResources().getString(R.string.friend_list_chat),
                        getResources()
                                .getString(R.string.friend_list_delete_friend)};
                builder.setItems(options, new FriendDialogItemListener(this)
                );
                dialog = builder.build();
                break;
            case 2:
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogLayout = inflater.inflate(
                        R.layout.input_add_friend, null);
                EditText nick = (EditText) dialogLayout
                        .findViewById(R.id.friend_add_friend_nick);
                // The keyboard action and the OK button both get the same EditText, so either one
                // can submit the nick.
                nick.setOnEditorActionListener(new FriendAddEditorListener(this, nick)
                );
                builder.setCustomView(dialogLayout);
                builder.setPositiveButton(R.string.dialog_ok, new FriendSearchClickListener(this, nick));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                dialog = builder.build();
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected maps to the add-friend dialog.
        MenuItem item = menu.add(0, 1, 0,
                R.string.friend_list_add_friend);
        item.setIcon(R.drawable.add);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        friendsLoader.cancelAll();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // In picker mode, the tapped friend is invited and the screen closes. If there is no list
        // yet, the screen only closes.
        if (mode.equals("default")) {
            selectedFriend = (PlayerState) friends.get(position);
            openChat();
        } else {
            if (friends != null) {
                selectedFriend = (PlayerState) friends.get(position);
                GameRequests.inviteFriend(selectedFriend.id);
            }
            finish();
        }
    }

    private AdapterView.OnItemLongClickListener longClickListener = new FriendListLongClickListener(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case 1:
                showDialog(2);
                break;
            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    /**
     * Field initializers run at construction, so this handler exists before onCreate registers it
     * or postAssetUpdate posts to it.
     */
    private Handler handler = new FriendListHandler(this);

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 2:
                EditText nick = (EditText) dialog.findViewById(R.id.friend_add_friend_nick);
                // Android reuses the dialog once it is built, so the nick field is cleared each
                // time it opens.
                nick.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Only the rows on screen are updated, each with its friend's count from RequestQueue. A
        // count of 0 hides the caption.
        if (friendAdapter != null && friendAdapter.getCount() > 0) {
            // firstPosition holds the first visible adapter position, and list children are indexed
            // from it. With positions 5..9 visible, position 7 is child 2.
            int firstPosition = list.getFirstVisiblePosition();
            int lastPosition = list.getLastVisiblePosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                PlayerState friend = (PlayerState) friendAdapter.getItem(i);
                BoardItemHolder holder = (BoardItemHolder) list.getChildAt(
                        i - firstPosition).getTag();
                int unread = RequestQueue.prepareItems(friend.name);
                holder.caption.setText(String.valueOf(unread));
                if (unread > 0) {
                    holder.caption.setVisibility(View.VISIBLE);
                } else {
                    holder.caption.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the change to idle scroll state is used, so this callback stays empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Counts back from the last visible position once per child, then wakes the loader
                // once. For example, last position 9 with 5 children queues ranks for positions 9,
                // 8, 7, 6 and 5.
                int to = view.getLastVisiblePosition();
                int count = view.getChildCount();
                for (int i = 0; i < count; i++) {
                    PlayerState next = (PlayerState) friends.get(to - i);
                    friendsLoader.enqueue(-1, next.rank);
                }
                friendsLoader.wakeWaiters();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }
}
