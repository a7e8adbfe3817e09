/*
 * Turns emoticon codes in text into inline icon spans, pairing each code in labels with the
 * drawable at the same index in icons. init must run before formatStatus can reach the drawables,
 * and format gives the same result as formatStatus.
 */
package vn.me.iwin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import vn.com.yeah1.iwin.R;

/**
 * Emoticons: the text code of icon i is getLabel(i); format shows each code in a text as its icon.
 */
public final class TextFormatter {
	public static final int[] icons = { R.drawable.emo_0, R.drawable.emo_1, R.drawable.emo_2, R.drawable.emo_3,
			R.drawable.emo_4, R.drawable.emo_5, R.drawable.emo_6, R.drawable.emo_7 };
	private static final String[] labels = { ":)", ":(", ":D", ";)", ":P", ":O", "8)", ":*" };
	private static final TextFormatter instance = new TextFormatter();
	/** Set by the base activities; without it the codes stay plain text. */
	private static Context context;

	public static TextFormatter getInstance() {
		return instance;
	}

	public static void init(Context appContext) {
		// Keeps the application context, so the static field holds no activity.
		context = appContext.getApplicationContext();
	}

	public String getLabel(int index) {
		return labels[index];
	}

	public static CharSequence format(String text) {
		return formatStatus(text);
	}

	/** The text with every emoticon code drawn as its icon; null gives "". */
	public static SpannableStringBuilder formatStatus(String text) {
		SpannableStringBuilder result = new SpannableStringBuilder(text == null ? "" : text);
		if (context == null) return result;
		for (int i = 0; i < labels.length; i++) {
			int from = 0;
			int at;
			// Each search starts just after the last match, so every occurrence gets its own span.
			while ((at = result.toString().indexOf(labels[i], from)) >= 0) {
				// A new Drawable for each match; setBounds gives it its intrinsic size, since an
				// ImageSpan draws within its drawable's bounds.
				Drawable icon = context.getResources().getDrawable(icons[i]);
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				result.setSpan(new ImageSpan(icon), at, at + labels[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = at + labels[i].length();
			}
		}
		return result;
	}
}
