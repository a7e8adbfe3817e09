/*
 * Drawing record for a bitmap: an integer position starting at 0,0, visibility, a bounds rectangle
 * and two corner points.
 */
package vn.me.iwin.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public final class DrawInfo {
	public Bitmap image;
	public int x = 0;
	public int y = 0;
	public boolean visible;
	public Rect bounds;
	public Point topLeft;
	public Point bottomRight;
}
