/*
 * Base Application for process-wide state: static flags for login, car connection, calls and
 * landscape mode, plus preferences and session objects created on first use and the user action
 * being tracked. Its instance is set in onCreate, so getInstance returns null before the system
 * has created the application.
 */
package cn.torderix.mobile.dongfeng.app;

import android.app.Application;

import cn.torderix.mobile.dongfeng.model.UserMessageBean;

/**
 * 旧版应用对象：登录与连接状态、用户偏好、会话数据。App 继承它，两版共用同一个 Application。
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 已登录 */
	public static boolean IS_LOGIN = false;
	/** 已连接车机 (USB) */
	public static boolean IS_USB = false;
	/** 通话中 */
	public static boolean IS_PHONE = false;
	/** 横屏 (车机模式) */
	public static boolean IS_HENGPING = false;

	private DataPreferences dataPreferences;
	private SessionManager session;
	/** 当前正在统计的用户操作 */
	private UserMessageBean bean;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public DataPreferences getDataPreferences() {
		// Created on the first call and kept, so all callers share one wrapper and one preferences
		// file.
		if (dataPreferences == null) {
			dataPreferences = new DataPreferences(this);
		}
		return dataPreferences;
	}

	public SessionManager getSession() {
		if (session == null) {
			// Created on the first call, so the map lives as long as the process.
			session = new SessionManager();
		}
		return session;
	}

	public UserMessageBean getBean() {
		return bean;
	}

	public void setBean(UserMessageBean bean) {
		this.bean = bean;
	}
}
