package cn.torderix.mobile.dongfeng.utils;

import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

/**
 * The user operation being timed: state 1 (the screen shows) starts it at the given time (now when
 * null), state 2 (the screen leaves) records it with the user's operations.
 */
public class UserMethodUtil {

	public static void saveOrUpdateBean(DataPreferences dp, UserMessageBean bean, int state, String time) {
		if (state == 1) {
			bean.setStartTime(time != null ? time : String.valueOf(System.currentTimeMillis()));
		} else if (state == 2) {
			UserMessageHttp.addUserOperate(dp, bean);
		}
	}
}
