/*
 * Hands status text to TextFormatter so emoticon codes show as icons.
 */
package vn.me.iwin.util;

public final class Helpers {

	/** A status text as a TextView shows it, emoticons included. */
	public static CharSequence prepareStatusText(String status) {
		return TextFormatter.formatStatus(status);
	}
}
