/*
 * Shows an image from a URL. The disk cache is checked first on the calling thread. On a miss, a
 * new thread downloads and decodes the image, stores it in the cache, and posts it to the main
 * thread. If setImageUrl is called again before a download finishes, the older result is dropped.
 */
package cn.torderix.mobile.dongfeng.view.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按地址异步加载图片的 ImageView，先查 WebImageCache，取到后存入缓存
 */
public class AsyncImageView extends ImageView {

	/**
	 * One OkHttp client shared by all instances.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		// Remembered so that a late download for an earlier URL can be told apart from the current
		// one.
		this.url = url;
		final WebImageCache cache = new WebImageCache(getContext());
		// Reads and decodes the cached file on the calling thread, normally the UI thread.
		Bitmap cached = cache.get(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		// Each cache miss starts its own thread, and nothing cancels it when the view goes away.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
					InputStream in = response.body().byteStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Data that cannot be decoded as an image is not cached, and the view keeps
					// its previous picture.
					if (bitmap == null) {
						return;
					}
					cache.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Views may only be touched on the main thread, and this check skips
							// images for a URL that has since been replaced.
							if (url.equals(AsyncImageView.this.url)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// Network or decode errors are only logged, and the view is left as it was.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
