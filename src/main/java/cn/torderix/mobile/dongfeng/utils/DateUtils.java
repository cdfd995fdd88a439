package cn.torderix.mobile.dongfeng.utils;

public class DateUtils {

	/** Milliseconds as minutes and seconds, "mm:ss". */
	public static String getMinSecFromLong(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
