package cn.torderix.mobile.dongfeng.utils;

import cn.torderix.mobile.dongfeng.App;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Start-up setup: the image loader that ImageLoaderHelper shows pictures with.
 */
public class AppSetup {

    public static void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(App.getContext()));
        }
    }
}
