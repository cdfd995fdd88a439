/*
 * Queries the media store's external images for file path and display name, sorted by date added,
 * descending, and copies each row into an Image. A null cursor yields an empty list rather than
 * null.
 */
package cn.torderix.mobile.dongfeng.ui.image.imagefile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of the phone's media store, newest first.
 */
public class ImageProvider implements AbstractProvider {

	private final Context context;

	public ImageProvider(Context context) {
		this.context = context;
	}

	@Override
	public List<Image> getList() {
		List<Image> list = new ArrayList<Image>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(new Image(cursor.getString(0), cursor.getString(1)));
				}
			} finally {
				// Closed in finally so the cursor is released even if building an Image throws.
				cursor.close();
			}
		}
		return list;
	}
}
