/*
 * Games menu screen. A grid of GameListAdapter entries is clicked through CardsLayoutListener.
 * Replies 45, 61 and 72 go to OwnerPlayerActionListener. The options menu opens the admin-comment
 * dialog or asks the server for a text, showing progress until the reply. Menu items use their
 * string resource ids as item ids.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.DialogBuilder;

/**
 * The games menu. A tap asks the server for the game's rooms (61); OwnerPlayerActionListener then
 * opens the room list. Dialog 1 sends a comment to the admin.
 */
public class GameListActivity extends IWinActivity {
    GameListAdapter gameAdapter;
    byte gameType;
    /**
     * Set when dialog 1 is first built; null before that.
     */
    EditText commentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_layout);
        setHeaderTitle(R.string.game_list_title);
        gameAdapter = new GameListAdapter(this, this);
        GridView grid = (GridView) findViewById(R.id.game_list);
        grid.setAdapter(gameAdapter);
        grid.setOnItemClickListener(new CardsLayoutListener(this));
        // Registered after the grid and its listener are in place.
        registerHandler(new int[] { 45, 61, 72 }, new OwnerPlayerActionListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Other ids fall back to Activity's default, which builds no dialog.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_entry, null);
        commentInput = (EditText) view.findViewById(R.id.dialog_text_input);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(R.string.dialog_title_send_comment_to_admin).setCustomView(view)
                .setPositiveButton(R.string.dialog_ok, new MessageEditorActionListener(this))
                .setPositiveDismisses(false);
        return builder.build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource id doubles as the item id, so onOptionsItemSelected can switch on it
        // without separate constants.
        menu.add(0, R.string.dash_board_menu_comment, 0, R.string.dash_board_menu_comment);
        menu.add(0, R.string.dash_board_menu_send_to_friend, 0, R.string.dash_board_menu_send_to_friend);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.dash_board_menu_comment:
                // The managed dialog is built once and reused, so commentInput keeps pointing at
                // the same field.
                showDialog(1);
                break;
            case R.string.dash_board_menu_send_to_friend:
                // Reply 72 with code 1 opens the SMS composer.
                showProgress();
                GameRequests.requestServerText(1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
