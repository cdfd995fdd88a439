/*
 * Wraps TextUtils.isEmpty, which is true for null or a zero-length string.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.text.TextUtils;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
