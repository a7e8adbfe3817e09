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
	private static String getImageRoot(Context paramContext) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.appFolder;
		else
			return paramContext.getCacheDir().getAbsolutePath() + AppConstants.appFolder;
	}

	/**
	 * Returns the path of the stored image of the given type and id,
	 * or null if it has not been stored yet.
	 */
	public static String getImagePath(Context paramContext, int paramInt1, int paramInt2) {
		String str = getImageRoot(paramContext) + "/images";;
		// Files live at <root>/images/<folder>/<id>, with the bare id as the file name and no
		// extension.
		switch (paramInt1) {
			default: {
				break;
			}
			case -1: {
				str = str + "/avatars/" + paramInt2;
				break;
			}
			case 1: {
				str = str + "/items/" + paramInt2;
				break;
			}
			case 2: {
				str = str + "/thumb/" + paramInt2;
				break;
			}
			case 3: {
				str = str + "/background/" + paramInt2;
				break;				
			}
			case 4: {
				str = str + "/full_image/" + paramInt2;
				break;				
			}
			
		}
		// Callers get null until saveImage has written this file, so null means "not stored yet"
		// and not an error.
		if (!new File(str).exists()) {
			str = null;
		}
		return str;
	}

	/**
	 * Writes the bitmap as PNG to the path for the given type and id,
	 * replacing any existing file.
	 */
	public static boolean saveImage(Context paramContext, int paramInt1,
			int paramInt2, Bitmap paramBitmap) {
		String str1 = getImageRoot(paramContext) + "/images";
		switch (paramInt1) {
		default:
			break;
		case -1: {
			str1 = str1 + "/avatars/" + paramInt2;
			break;
		}
		case 1: {
			str1 = str1 + "/items/" + paramInt2;
			break;
		}
		case 2: {
			str1 = str1 + "/thumb/" + paramInt2;
			break;
		}
		case 3: {
			str1 = str1 + "/background/" + paramInt2;
			break;
		}
		case 4: {
			str1 = str1 + "/full_image/" + paramInt2;
			break;
		}
		}
		File localFile1 = null;
		FileOutputStream localFileOutputStream = null;
		boolean r = true;
		try {
			File localFile2 = new File(str1);
			localFile1 = localFile2;
			File localFile3 = localFile1.getParentFile();
			// The type folder is created on the first save of that type.
			if (!localFile3.exists())
				localFile3.mkdirs();
			if (localFile1.exists())
				localFile1.delete();
			localFile1.createNewFile();
			FileOutputStream localFileOutputStream2 = new FileOutputStream(
					localFile1);
			localFileOutputStream = localFileOutputStream2;
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
			localFileOutputStream.flush();
			localFileOutputStream.close();
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
			r = false;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			r = false;
			// A failed write or flush leaves the stream open.
			if (localFileOutputStream != null) {
				try {
					localFileOutputStream.close();
				} catch (IOException closeException) {
				}
			}
		}
		return r;
	}
}
