/*
 * A static entry point for Java callers; ToastUtils.INSTANCE decides how the text is shown.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;

/**
 * 旧版界面的吐司：交给 ToastUtils
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		ToastUtils.INSTANCE.showToast(context, text);
	}
}
