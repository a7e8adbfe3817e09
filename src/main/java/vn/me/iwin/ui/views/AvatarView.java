/*
 * Draws avatar images at fixed positions from a list kept sorted by order, so entries with a lower
 * order are drawn first and later ones paint over them. putAvatar replaces the entry with the same
 * key and inserts the new one in order. invalidateAvatar redraws only when some entry uses the
 * given avatar id. Each draw looks up the file path in ImageStorage and decodes the bitmap again.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import vn.me.iwin.cache.ImageStorage;

public class AvatarView extends View {
	private Paint paint = new Paint(Paint.DITHER_FLAG);
	private ArrayList avatars = new ArrayList();

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// redraw if the given avatar is shown
	public final void invalidateAvatar(int avatarAssetId) {
		for (AvatarItem item : (ArrayList<AvatarItem>) avatars) {
			if (item.avatarId == avatarAssetId) {
				invalidate();
				break;
			}
		}
	}

	public final void putAvatar(int key, int avatarAssetId, int x, int y, int imgOrder) {
		// Searches from the end and removes one entry with this key. Because every put removes
		// before it adds, each key holds at most one entry.
		for (int i = avatars.size() - 1; i >= 0; i--) {
			AvatarItem item = (AvatarItem) avatars.get(i);
			if (item.key == key) {
				avatars.remove(i);
				break;
			}
		}

		// The new entry goes before the first entry with a strictly greater order, so equal orders
		// keep insertion order. With orders [1, 3], a new order 2 goes in at index 1, and a new
		// order 3 goes after the existing 3.
		for (int i = 0; i < avatars.size(); i++) {
			AvatarItem item = (AvatarItem) avatars.get(i);
			if (item.order > imgOrder) {
				item = new AvatarItem(this);
				item.avatarId = avatarAssetId;
				item.x = x;
				item.y = y;
				item.key = key;
				item.order = imgOrder;
				avatars.add(i, item);

				invalidate();
				return;
			}
		}

		// Reached when the list is empty or no entry has a greater order: append at the end.
		AvatarItem item = new AvatarItem(this);
		item.avatarId = avatarAssetId;
		item.x = x;
		item.y = y;
		item.key = key;
		item.order = imgOrder;
		avatars.add(item);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (AvatarItem item : (ArrayList<AvatarItem>) avatars) {
			String avatarFilePath = ImageStorage.getImagePath(getContext(), 4, item.avatarId);
			// Avatars without a stored file path, or whose file does not decode, are skipped on this pass.
			if (!TextUtils.isEmpty(avatarFilePath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFilePath);
				if (bitmap != null)
					canvas.drawBitmap(bitmap, item.x, item.y, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always reports 50 by 120 pixels, whatever the parent's measure specs.
		setMeasuredDimension(50, 120);
	}
}
