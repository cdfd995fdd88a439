/*
 * Application object that sets up the HTTP helper and the image loader at start-up, then serves
 * the app context, string resources, a debug check, a shared logger, the last location fix and the
 * API list through static accessors. It extends MyApplication, whose onCreate runs first through
 * super.onCreate(), so both classes' static instance fields point at this one object. Accessors
 * that dereference instance fail before onCreate has run, while getInstance and getContext return
 * null then. The WeChat API handle and the ObjectBox store are built on first request and reused
 * afterwards.
 */
package cn.torderix.mobile.dongfeng;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.db.MyObjectBox;
import cn.torderix.mobile.dongfeng.entity.ApiListBean;
import cn.torderix.mobile.dongfeng.https.HttpHelper;
import io.objectbox.BoxStore;

/**
 * 应用入口：全局上下文、日志、定位结果、接口列表与微信接口
 */
public class App extends MyApplication {

    /**
     * Set in onCreate and null until the system has created the application.
     */
    private static App instance;

    /** 渠道号，随每个请求上报 */
    public static String channel = "1";

    /** 最近一次定位结果 */
    public static double latitude;
    public static double longitude;
    public static double altitude;
    public static String address;

    /** 消息中心打开时为 true，推送不再另行提醒 */
    public static boolean isMessageCenterOpen = false;

    /**
     * setApiList turns null into an empty list, so this field is never null. getApiList returns
     * this same list, so changes a caller makes to it are seen by every other caller.
     */
    private static List<ApiListBean> apiList = new ArrayList<>();

    /**
     * Static, so logging works without an App instance, even before onCreate.
     */
    private static final LoggerHelper loggerHelper = new LoggerHelper();

    private IWXAPI wxApi;

    private BoxStore boxStore;

    @Override
    public void onCreate() {
        // Runs MyApplication.onCreate, which points MyApplication's own instance at this same
        // object.
        super.onCreate();
        instance = this;
        HttpHelper.INSTANCE.initKalle();
        // ImageLoader must be initialised before it can display images; this uses the default
        // configuration built from this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static LoggerHelper getLoggerHelper() {
        return loggerHelper;
    }

    public void log(String msg) {
        loggerHelper.e(msg);
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit of the installed application's flags rather than a build
     * constant.
     */
    public static boolean isDebug() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getResStr(int resId) {
        return instance.getString(resId);
    }

    /**
     * args fill the placeholders of the string resource, as with String.format.
     */
    public static String formatString(int resId, Object... args) {
        return instance.getString(resId, args);
    }

    public static List<ApiListBean> getApiList() {
        return apiList;
    }

    public static void setApiList(List<ApiListBean> list) {
        apiList = list == null ? new ArrayList<ApiListBean>() : list;
    }

    /**
     * On the first call this creates the handle with the app id from Constants and registers that
     * id. Later calls return the same handle.
     */
    public static IWXAPI getWXAPI() {
        if (instance.wxApi == null) {
            instance.wxApi = WXAPIFactory.createWXAPI(instance, Constants.INSTANCE.getAPP_KEY_WX_ID(), true);
            instance.wxApi.registerApp(Constants.INSTANCE.getAPP_KEY_WX_ID());
        }
        return instance.wxApi;
    }

    /** 搜索历史的 ObjectBox 数据库，首次使用时打开 */
    public synchronized BoxStore getBoxStore() {
        // synchronized keeps two threads from each building a store on first use.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    /** 日志输出 */
    public static class LoggerHelper {
        private static final String TAG = "dongfeng";

        public void e(Object msg) {
            // String.valueOf logs a null message as the text "null" instead of throwing.
            Log.e(TAG, String.valueOf(msg));
        }

        public void e(Object msg, Throwable t) {
            Log.e(TAG, String.valueOf(msg), t);
        }

    }
}
