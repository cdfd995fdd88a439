/*
 * Stand-in for JPush's statistics API (not served, a push analytics service): onResume/onPause
 * would report how long a screen is shown; the stand-in reports nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
