/*
 * Converts dp to pixels with the screen density and rounds; for example, 10 dp at density 1.5
 * gives 15.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;

public class DensityUtil {

	/** dp 转像素 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
