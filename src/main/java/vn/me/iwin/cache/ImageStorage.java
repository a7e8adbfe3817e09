package vn.me.iwin.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import vn.me.iwin.util.AppConstants;

public final class ImageStorage {
	
	/**
	 * Uses external storage when it is mounted and falls back to the app cache directory
	 * otherwise; both get AppConstants.appFolder appended.
	 */
	private static String getImageRoot(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.appFolder;
		else
			return context.getCacheDir().getAbsolutePath() + AppConstants.appFolder;
	}

	/**
	 * Returns the path of the stored image of the given type and id,
	 * or null if it has not been stored yet.
	 */
	public static String getImagePath(Context context, int type, int id) {
		String path = getImageRoot(context) + "/images";
		// Files live at <root>/images/<folder>/<id>, with the bare id as the file name and no
		// extension.
		switch (type) {
			default: {
				break;
			}
			case -1: {
				path = path + "/avatars/" + id;
				break;
			}
			case 1: {
				path = path + "/items/" + id;
				break;
			}
			case 2: {
				path = path + "/thumb/" + id;
				break;
			}
			case 3: {
				path = path + "/background/" + id;
				break;				
			}
			case 4: {
				path = path + "/full_image/" + id;
				break;				
			}
			
		}
		// Callers get null until saveImage has written this file, so null means "not stored yet"
		// and not an error.
		if (!new File(path).exists()) {
			path = null;
		}
		return path;
	}

	/**
	 * Writes the bitmap as PNG to the path for the given type and id,
	 * replacing any existing file.
	 */
	public static boolean saveImage(Context context, int type,
			int id, Bitmap bitmap) {
		String path = getImageRoot(context) + "/images";
		switch (type) {
		default:
			break;
		case -1: {
			path = path + "/avatars/" + id;
			break;
		}
		case 1: {
			path = path + "/items/" + id;
			break;
		}
		case 2: {
			path = path + "/thumb/" + id;
			break;
		}
		case 3: {
			path = path + "/background/" + id;
			break;
		}
		case 4: {
			path = path + "/full_image/" + id;
			break;
		}
		}
		File file = null;
		FileOutputStream out = null;
		boolean saved = true;
		try {
			file = new File(path);
			File folder = file.getParentFile();
			// The type folder is created on the first save of that type.
			if (!folder.exists())
				folder.mkdirs();
			if (file.exists())
				file.delete();
			file.createNewFile();
			out = new FileOutputStream(
					file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			saved = false;
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
			// A failed write or flush leaves the stream open.
			if (out != null) {
				try {
					out.close();
				} catch (IOException closeException) {
				}
			}
		}
		return saved;
	}
}
