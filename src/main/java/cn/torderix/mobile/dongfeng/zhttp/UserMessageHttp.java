/*
 * Appends each operation to a JSON array stored as one string in preferences. The key is KEY, an
 * underscore and the current user name, so each user has a separate list.
 */
package cn.torderix.mobile.dongfeng.zhttp;

import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;

import com.google.gson.Gson;

/**
 * 用户操作统计：每次操作按用户记下 (名称、类型、开始时间)
 */
public class UserMessageHttp {

	public static final String KEY = "user_operate";

	public static void addUserOperate(DataPreferences dp, UserMessageBean bean) {
		String key = KEY + "_" + dp.getUserName();
		String list = dp.getString(key);
		String item = new Gson().toJson(bean);
		// An empty stored string starts a new array "[item]". Otherwise the closing bracket is cut
		// off and ",item]" is added, so "[a]" becomes "[a,b]" without parsing the stored list.
		dp.setString(key, list.isEmpty() ? "[" + item + "]"
				: list.substring(0, list.length() - 1) + "," + item + "]");
	}
}
