/*
 * Reads and writes single boolean and string values in a SharedPreferences file named "push", kept
 * apart from the app's other preferences. Each call opens that file through the given Context, so
 * callers need no setup.
 */
package cn.torderix.mobile.dongfeng.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送点击的暂存（独立的 SharedPreferences 文件）
 */
public class SharePreferencesUtils {
    private static final String NAME = "push";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app. Android returns the same cached instance for a
        // name, so reopening it on each call is cheap.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a getBoolean
        // right after sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
