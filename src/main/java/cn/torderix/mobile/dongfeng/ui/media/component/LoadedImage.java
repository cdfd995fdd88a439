package cn.torderix.mobile.dongfeng.ui.media.component;

import android.graphics.Bitmap;

/**
 * A bitmap already shown in a list, kept across a configuration change.
 */
public class LoadedImage {
	private final Bitmap bitmap;

	public LoadedImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
