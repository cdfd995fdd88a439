package cn.torderix.mobile.dongfeng.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Writes the bitmap as a JPEG file of that name in the folder (made when missing); returns the
	 * file, or null when it could not be written.
	 */
	public static File saveBitmap(Bitmap bitmap, String dir, String fileName) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Deletes the folder of that path with everything in it; true when nothing is left.
	 */
	public static boolean deleteDirectory(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}
}
