/*
 * Scales a bitmap to an exact width and height through a caller's Matrix, and can free the source
 * afterwards.
 */
package vn.me.iwin.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtil {

	/** Scales src to width x height through matrix; recycles src when asked. */
	public static Bitmap resize(Matrix matrix, Bitmap src, int width, int height, boolean recycleSrc) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		matrix.postScale(width / (float) srcWidth, height / (float) srcHeight);
		Bitmap result = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
		// createBitmap may return src itself; recycling it then would free the result.
		if (recycleSrc && result != src) {
			src.recycle();
		}
		return result;
	}
}
