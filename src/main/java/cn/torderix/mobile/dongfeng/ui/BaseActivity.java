/*
 * Base class for the older activities. It wires shared application objects into fields and
 * registers each instance with ActivityManager for its lifetime. In onCreate it sets the context
 * and loading dialog first and only then runs Handler_Inject, which binds layout, views and
 * annotated handlers.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.torderix.mobile.dongfeng.app.ActivityManager;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.dialog.DialogLoading;
import cn.torderix.mobile.dongfeng.zhttp.RequestEntryIF;
import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;

import com.android.pc.util.Handler_Inject;

/**
 * 旧版界面的基类：注入布局、控件、点击与初始化方法，提供应用对象、偏好、请求入口与加载框
 */
public class BaseActivity extends Activity {

	/**
	 * These initializers run when the activity object is constructed, before onCreate.
	 */
	public MyApplication myApp = MyApplication.getInstance();
	public DataPreferences dp = myApp.getDataPreferences();
	protected RequestEntryIF requestEntryIF = ServiceFactory.getRequestEntry();
	protected Context mContext;
	protected DialogLoading loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		loadingDialog = new DialogLoading(this);
		// Pushed here and popped in onDestroy, so the ActivityManager stack holds only activities
		// not yet destroyed.
		ActivityManager.getInstance().pushActivity(this);
		// Injection runs last, after mContext and loadingDialog are assigned, so code it triggers
		// in subclasses can use them.
		Handler_Inject.inject(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}
}
