/*
 * Mutable record for one drawable piece: a bitmap, a float position and size, and visible,
 * selected and locked flags, which all start false.
 */
package vn.me.iwin.model;

import android.graphics.Bitmap;

public final class AnimatedPiece {
	public int id;
	public Bitmap image;
	public float x;
	public float y;
	public boolean visible = false;
	public float width;
	public float height;
	public boolean selected = false;
	public boolean locked = false;
	
	
	/**
     * Giải phóng các tài nguyên bitmap nếu cần.
     */
    public final void releaseImage() {
        // Does nothing for a piece that never received an image.
        if (image != null) {
            image.recycle();
        }
    }
}
