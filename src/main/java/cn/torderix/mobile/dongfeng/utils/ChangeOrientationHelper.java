package cn.torderix.mobile.dongfeng.utils;

import android.app.Activity;
import android.content.Context;

import cn.torderix.mobile.dongfeng.app.ActivityManager;

/**
 * Turns the screen in front to an orientation (ActivityInfo.SCREEN_ORIENTATION_*); may be called
 * from any thread.
 */
public class ChangeOrientationHelper {

	public static void setOrientation(final int value, Context context) {
		final Activity activity = ActivityManager.getInstance().currentActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setRequestedOrientation(value);
				}
			});
		}
	}
}
