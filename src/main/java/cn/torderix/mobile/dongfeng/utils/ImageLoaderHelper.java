/*
 * Wraps Universal Image Loader with one shared option set: images are cached in memory and on
 * disk, EXIF orientation is honoured, and bitmaps are decoded as RGB_565 to halve memory per pixel
 * compared with ARGB_8888. get() returns a single shared instance whose options and first-display
 * listener are built once in the constructor and reused by both display calls.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.torderix.mobile.dongfeng.listener.AnimateFirstDisplayListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderHelper {
    private static final ImageLoaderHelper instance = new ImageLoaderHelper();
    private final DisplayImageOptions noneOptions;
    private final AnimateFirstDisplayListener animateFirstListener;

    public static ImageLoaderHelper get() {
        return instance;
    }


    /**
     * The constructor is public, so extra instances are possible; each builds its own option set
     * and listener.
     */
    public ImageLoaderHelper() {

        noneOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        animateFirstListener = new AnimateFirstDisplayListener();
    }

    /**
     * Loads the URI into the view, using the shared first-display listener for callbacks.
     */
    public void disPlayNoneImage(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, noneOptions,
                animateFirstListener);
    }


    /**
     * Uses the same options, but the caller's loading and progress listeners replace the shared
     * one.
     */
    public void disPlayNoneImage(ImageView imageView, SimpleImageLoadingListener listener, ImageLoadingProgressListener progressListener, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, noneOptions,
                listener, progressListener);
    }

    public interface OnDisplayImageListener {
        void onDisplay(boolean success);
    }
}
