/*
 * Adapts a list of Image records to list rows. Each row is a plain ImageView of fixed height,
 * reused through convertView, that first shows a placeholder and then has the image loader fetch
 * the file at the image's path. The constructor initialises the shared ImageLoader with a default
 * configuration if it is not yet initialised. The nested listener class adds nothing to
 * AnimateFirstDisplayListener.
 */
package cn.torderix.mobile.dongfeng.ui.image.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.listener.AnimateFirstDisplayListener;
import cn.torderix.mobile.dongfeng.ui.image.imagefile.Image;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * One ImageView row per local image, in the list's order, loaded from its file by the image loader.
 */
public class ImageListViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<Image> images;

	public ImageListViewAdapter(Context context, List<Image> images) {
		this.context = context;
		this.images = images;
		// Guarded so the default configuration is applied only when the singleton loader has no
		// configuration yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Image getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the image.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.image_row_height)));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setContentDescription(getItem(position).getName());
		}
		// Reset to the placeholder on every bind, so a recycled row does not show the previous
		// image while the new one loads.
		view.setImageResource(R.drawable.image_placeholder);
		ImageLoader.getInstance().displayImage("file://" + getItem(position).getPath(), view);
		return view;
	}

	/**
	 * The image loader's listener that station lists pass to displayImage: fades each image in the
	 * first time it is shown.
	 */
	public static class ImageLoadingListenerImpl extends AnimateFirstDisplayListener {
	}
}
