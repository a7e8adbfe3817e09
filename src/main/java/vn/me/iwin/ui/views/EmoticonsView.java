/*
 * A 4-column GridView of the twelve emoticon codes, which makes three rows, measured to its full
 * height so all rows show inside a scrolling popup.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import vn.com.yeah1.iwin.R;

/**
 * The emoticon grid of the boards' popup. Each cell is an emoticon's text code; a tap gives the
 * listener the cell, and the board sends its code as chat (parent.getItemAtPosition).
 */
public class EmoticonsView extends GridView {
    static final String[] CODES = {":)", ":D", ";)", ":P", ":(", ":'(", ":O", ":@", "8)", ":*", "<3", ":|"};

    public EmoticonsView(Context context) {
        super(context);
        setNumColumns(4);
        // The popup's own row layout: white text on its dark background.
        setAdapter(new ArrayAdapter<String>(context, R.layout.action_item, R.id.title, CODES));
    }

    /** The popup's ScrollView leaves the height unspecified, where a GridView measures one row: take every row. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the top two
        // bits hold the mode. With AT_MOST, the GridView measures all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
