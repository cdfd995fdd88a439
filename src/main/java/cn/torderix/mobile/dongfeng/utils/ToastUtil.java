package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 旧版界面的吐司
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
