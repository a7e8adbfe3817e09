package vn.me.iwin.ui;

import android.widget.TextView;

/**
 * Plain holder for the title and subtitle views of one list row.
 */
final class TextPairHolder {

	TextView title;
	TextView subtitle;

	TextPairHolder() {

	}

}
