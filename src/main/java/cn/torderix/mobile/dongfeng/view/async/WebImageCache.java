/*
 * Stores downloaded bitmaps as PNG files in the app cache folder, one file per URL, so
 * AsyncImageView can skip repeat downloads.
 */
package cn.torderix.mobile.dongfeng.view.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网络图片的磁盘缓存，以地址为键
 */
public class WebImageCache {

	private final File dir;

	public WebImageCache(Context context) {
		dir = new File(context.getCacheDir(), "web_image_cache");
		dir.mkdirs();
	}

	private File file(String url) {
		// The file name is the hex of the URL's hashCode, for example a hash of 255 gives "ff".
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	/** 缓存中的图片，没有时为 null */
	public Bitmap get(String url) {
		File f = file(url);
		// Returns null when no file exists, and also when BitmapFactory cannot decode the file.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void put(String url, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(file(url))) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A failed write is only logged, and the next get for this URL misses.
			e.printStackTrace();
		}
	}
}
