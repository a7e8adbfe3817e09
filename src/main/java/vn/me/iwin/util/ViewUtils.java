package vn.me.iwin.util;

import android.net.Uri;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shared view helpers. (NET wrote only what model/ needs; BASE owns and extends this class.)
 */
public final class ViewUtils {

	/** Groups the digits by thousands: 1234567 gives "1,234,567". */
	public static String formatMoney(long money) {
		return NumberFormat.getIntegerInstance(Locale.US).format(money);
	}

	/** URL-encodes a name; null stays null. */
	public static String encode(String text) {
		return text == null ? null : Uri.encode(text);
	}
}
