/*
 * Image-loading callback that hides an optional progress wheel once a load fails or completes, and
 * fades in an image only the first time its URI is shown. The record of shown URIs is a static
 * synchronized list, so it is shared by every listener and outlives any single one. The shown code
 * only adds to it.
 */
package cn.torderix.mobile.dongfeng.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener
        extends
        SimpleImageLoadingListener {

    /**
     * Shared across all instances, so a URI faded in through one listener later appears without a
     * fade through any other. contains is a linear scan of this list.
     */
    final static List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());
    private ProgressBar wheel;

    public AnimateFirstDisplayListener() {
    }

    public AnimateFirstDisplayListener(ProgressBar wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (wheel != null)
            this.wheel.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (wheel != null)
            this.wheel.setVisibility(View.GONE);
        // A null bitmap skips the fade. The view is cast to ImageView, so this listener only suits
        // image views.
        if (loadedImage != null) {
            ImageView imageView = (ImageView)view;
            // 是否第一次显示
            boolean firstDisplay = !displayedImages
                    .contains(imageUri);
            // Example: the first completion for a URI fades in over 300 ms and records the URI.
            // Later completions for the same URI show the bitmap without animation.
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 300); // 渐变效果
                displayedImages.add(imageUri); // 将图片uri添加到集合中
            }
        }
    }

}
