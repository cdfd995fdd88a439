/*
 * In-memory key/value map shared through MyApplication.getSession. Nothing is saved to storage.
 */
package cn.torderix.mobile.dongfeng.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话数据：应用运行期间在界面之间共享的对象
 */
public class SessionManager {

	private final Map<String, Object> data = new HashMap<String, Object>();

	public Object getData(String key) {
		// null means either that the key has no entry or that null was stored under it.
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}
}
