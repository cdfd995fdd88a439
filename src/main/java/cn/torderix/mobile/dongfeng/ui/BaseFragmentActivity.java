/*
 * Caches the application, its DataPreferences and its SessionManager on create, and sets
 * phone_main_activity as the content view. On each resume and pause it reports to JPush. Outside
 * SplashActivity and LoginActivity it also saves the application's current UserMessageBean through
 * UserMethodUtil, with mode 1 on resume and mode 2 on pause; nothing is saved while the bean is
 * null.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.app.SessionManager;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.utils.UserMethodUtil;
import cn.jpush.android.api.JPushInterface;

public class BaseFragmentActivity extends FragmentActivity {

    protected MyApplication myApp;
    protected DataPreferences dp;
    protected SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getApplication();
        dp = myApp.getDataPreferences();
        session = myApp.getSession();
        // A subclass that calls setContentView after super.onCreate replaces this layout.
        setContentView(R.layout.phone_main_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext()); // 统计时长

        // Classes are matched by exact name, so a subclass of SplashActivity or LoginActivity
        // still saves the bean.
        if (!"cn.torderix.mobile.dongfeng.ui.login.SplashActivity".equals(this.getClass().getName())
                && !"cn.torderix.mobile.dongfeng.ui.login.LoginActivity".equals(
                this.getClass().getName())) {
            UserMessageBean bean = myApp.getBean();
            if (bean != null) {
                UserMethodUtil.saveOrUpdateBean(dp, bean, 1, null);
            }
        }
    }

    /**
     * Replaces the preferences that later resume and pause saves write to.
     */
    public void setDataPreferences(DataPreferences dp) {
        this.dp = dp;
    }

    @Override
    protected void onPause() {
        // JPush is told about the pause before super.onPause, which is the reverse of the order
        // used on resume.
        JPushInterface.onPause(getApplicationContext()); // 统计时长
        super.onPause();

        if (!"cn.torderix.mobile.dongfeng.ui.login.SplashActivity".equals(this.getClass().getName())
                && !"cn.torderix.mobile.dongfeng.ui.login.LoginActivity".equals(
                this.getClass().getName())) {
            UserMessageBean bean = myApp.getBean();
            if (bean != null) {
                UserMethodUtil.saveOrUpdateBean(dp, bean, 2, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
