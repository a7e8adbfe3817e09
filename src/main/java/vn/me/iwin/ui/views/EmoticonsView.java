package vn.me.iwin.ui.views;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The emoticon grid of the boards' popup. Each cell is an emoticon's text code; a tap gives the
 * listener the cell, and the board sends its code as chat (parent.getItemAtPosition).
 */
public class EmoticonsView extends GridView {
    static final String[] CODES = {":)", ":D", ";)", ":P", ":(", ":'(", ":O", ":@", "8)", ":*", "<3", ":|"};

    public EmoticonsView(Context context) {
        super(context);
        setNumColumns(4);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, CODES));
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
