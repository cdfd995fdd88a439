/*
 * Wrapper over the private SharedPreferences file data_preferences. It has a typed getter and
 * setter for each known key, plus generic string and boolean accessors for any other key. Every
 * setter uses apply, which updates the in-memory values at once and writes to disk in the
 * background, so a read right after a set already sees the new value.
 */
package cn.torderix.mobile.dongfeng.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版用户偏好：账号、密码、记住密码、自动登录及其它键值
 */
public class DataPreferences {

	/**
	 * Every instance opens this same file, so all instances share the stored values.
	 */
	private static final String NAME = "data_preferences";
	private static final String USER_NAME = "user_name";
	private static final String USER_PASSWORD = "user_password";
	private static final String AUTO_LOGIN = "auto_login";
	private static final String CHECK = "check";
	private static final String PHONE = "phone";
	private static final String URL = "url";
	private static final String LAT_LON = "lat_lon";

	private final SharedPreferences sp;

	public DataPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getUserName() {
		// A missing key reads as an empty string.
		return sp.getString(USER_NAME, "");
	}

	public void setUserName(String userName) {
		sp.edit().putString(USER_NAME, userName).apply();
	}

	public String getUserPassword() {
		return sp.getString(USER_PASSWORD, "");
	}

	public void setUserPassword(String password) {
		sp.edit().putString(USER_PASSWORD, password).apply();
	}

	public boolean isAutoLogin() {
		return sp.getBoolean(AUTO_LOGIN, false);
	}

	public void setAutoLogin(boolean autoLogin) {
		sp.edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
	}

	/** 记住密码 */
	public boolean isCheck() {
		return sp.getBoolean(CHECK, false);
	}

	public void setCheck(boolean check) {
		sp.edit().putBoolean(CHECK, check).apply();
	}

	public String getPhone() {
		return sp.getString(PHONE, "");
	}

	public void setPhone(String phone) {
		sp.edit().putString(PHONE, phone).apply();
	}

	/** 头像地址 */
	public String getUrl() {
		// Returns null when never set, unlike the other string getters, which return an empty
		// string.
		return sp.getString(URL, null);
	}

	public void setUrl(String url) {
		sp.edit().putString(URL, url).apply();
	}

	/** 最近位置 "纬度_经度" */
	public String getLatLon() {
		return sp.getString(LAT_LON, "");
	}

	public void setLatLon(String latLon) {
		sp.edit().putString(LAT_LON, latLon).apply();
	}

	/**
	 * Any key in the same file works here, so a key equal to one of the constants above reads that
	 * same value.
	 */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	/**
	 * getBoolean throws ClassCastException if the key holds a string.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}
}
