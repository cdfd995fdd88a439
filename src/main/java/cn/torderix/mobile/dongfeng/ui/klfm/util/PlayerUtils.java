/*
 * A lazily created singleton with a private constructor; it holds no state and has no methods
 * beyond getInstance.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.util;

/**
 * 播放器工具：播放页在重新开始播放前确认其已就绪（播放本身由播放页的 MediaPlayer 完成）
 */
public class PlayerUtils {

	private static PlayerUtils instance;

	private PlayerUtils() {
	}

	public static synchronized PlayerUtils getInstance() {
		if (instance == null) {
			instance = new PlayerUtils();
		}
		return instance;
	}
}
