/*
 * Process-wide stack of live activities, reached through a singleton created on first call.
 * Activities are pushed and removed by reference, and currentActivity looks at the newest one.
 * popAllActivity empties the stack and finishes every activity that is not already finishing.
 */
package cn.torderix.mobile.dongfeng.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：BaseActivity 创建时入栈，销毁时出栈；退出登录时全部关闭
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		// Removes the first matching entry. An activity that is not on the stack is ignored.
		activityStack.remove(activity);
	}

	/** The screen opened last, or null. */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// Skips activities that are already closing, so finish is not called twice. Activities
			// finished here may later call popActivity, which then finds nothing to remove.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
