/*
 * A TextView that cycles through items: step moves to the next item with wrap-around and shows its
 * string form. tickHandler is a TickHandler built with this view, and tickDelay starts at 3000.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows its items one after another, one per tick of tickHandler.
 */
public class TickerView extends TextView {
	ArrayList items = new ArrayList();
	Handler tickHandler = new TickHandler(this);
	long tickDelay = 3000;
	private int index = -1;

	public TickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static void step(TickerView view) {
		// An empty list clears the text and leaves index as it was.
		if (view.items.isEmpty()) {
			view.setText("");
			return;
		}
		// With three items, index goes -1 to 0 on the first step and 2 back to 0; if items shrank,
		// index 4 with two items gives 5 % 2 = 1.
		view.index = (view.index + 1) % view.items.size();
		view.setText(String.valueOf(view.items.get(view.index)));
	}
}
