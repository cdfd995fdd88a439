/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent (an analytics service; the served jar lacks a called
 * member): a plain stand-in that records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** turns the agent on or off */
    public static void a(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
