/*
 * Static helpers for screens: number and clock texts, pixel conversion, seat lookup, avatar
 * display and the alert sound. None of them keep state, and loadAvatar only reads what
 * ImageStorage already holds on disk.
 */
package vn.me.iwin.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.model.PlayerState;

/**
 * Shared view helpers: money and clock texts, seat lookups, avatars and the player alert.
 */
public final class ViewUtils {

	/** Groups the digits by thousands: 1234567 gives "1,234,567". */
	public static String formatMoney(long money) {
		// Locale.US fixes the comma separator whatever the device language is; negative amounts
		// keep their minus sign.
		return NumberFormat.getIntegerInstance(Locale.US).format(money);
	}

	/** Clock text mm:ss; 1,200,000 ms gives "20:00", a negative time "00:00". */
	public static String formatTime(long millis) {
		// Negative times become 0 before the split; 65,000 ms gives 65 seconds, "01:05".
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** URL-encodes a name; null stays null. */
	public static String encode(String text) {
		return text == null ? null : Uri.encode(text);
	}

	public static int dpToPx(float dp, Resources resources) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
		// giving 8 px.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The view seat i shows players.get(seatOrder[i]); returns the first seat whose player has this
	 * id, or -1.
	 */
	public static int findSeat(int[] seatOrder, ArrayList<PlayerState> players, int playerId) {
		for (int i = 0; i < seatOrder.length; i++) {
			// Skips negative or out-of-range entries and null player slots.
			if (seatOrder[i] >= 0 && seatOrder[i] < players.size() && players.get(seatOrder[i]) != null
					&& players.get(seatOrder[i]).id == playerId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows the stored avatar picture (ImageStorage type -1); until it is stored the view shows
	 * nothing.
	 */
	public static void loadAvatar(Context context, int avatarId, ImageView view) {
		String path = ImageStorage.getImagePath(context, -1, avatarId);
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		// A null bitmap, from a missing file or a failed decode, clears the view.
		view.setImageBitmap(bitmap);
	}

	/** Draws the player's attention (joins, ready, start, turn, end) with the notification sound. */
	public static void notifyUser(Activity activity) {
		// A RuntimeException from the ringtone lookup or playback is swallowed, and the alert is
		// silent.
		try {
			Ringtone tone = RingtoneManager.getRingtone(activity,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (tone != null) tone.play();
		} catch (RuntimeException e) {
			// no sound on this device
		}
	}

	public static void recycleImage(Bitmap bitmap) {
		// Skips a bitmap that is already recycled, so a second call does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
