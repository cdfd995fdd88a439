/*
 * Creates one RealUserRequestEntry on the first call and returns that same instance on every later
 * call.
 */
package cn.torderix.mobile.dongfeng.zhttp;

/**
 * 请求入口的工厂
 */
public class ServiceFactory {

	private static RequestEntryIF requestEntry;

	public static RequestEntryIF getRequestEntry() {
		if (requestEntry == null) {
			requestEntry = new RealUserRequestEntry();
		}
		return requestEntry;
	}
}
