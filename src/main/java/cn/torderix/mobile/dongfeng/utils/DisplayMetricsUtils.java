/*
 * Reads the screen width and height in pixels from the given context's display metrics, and uses
 * the application context when the context is null.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;

import cn.torderix.mobile.dongfeng.App;

/**
 * 屏幕宽高（像素）；context 为 null 时用应用的
 */
public class DisplayMetricsUtils {

    public static int getScreenWidth(Context context) {
        return (context != null ? context : App.getContext()).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context != null ? context : App.getContext()).getResources().getDisplayMetrics().heightPixels;
    }
}
