/*
 * Plain record of a bitmap with an integer position, id and type.
 */
package vn.me.iwin.model;

import android.graphics.Bitmap;

public final class Sprite {
	public Bitmap image;
	public int x;
	public int y;
	public int id;
	public int type;
}
