/*
 * Builds the four report objects the app uploads: install, startup, gather and push. Each getter
 * is synchronized and lazily creates one shared static instance. The first call runs its init
 * method, which fills every base field and the type-specific ones from preferences, device helpers
 * and App statics. Later calls only refresh the user name, the timestamp and some location fields
 * on that same object. Callers therefore get the same instance every time, and a report kept from
 * an earlier call changes when the next call runs.
 */
package cn.torderix.mobile.dongfeng.collect;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.utils.DeviceHelper;
import cn.torderix.mobile.dongfeng.utils.PackageHelper;

/**
 * 数据上报基础协议
 *
 */

public class DeviceCollectHelper {
    /**
     * These cached reports are created on first request and reused afterwards. They are read and
     * written only inside the synchronized getters, which share the class lock.
     */
    private static Install install;
    private static Start start;
    private static Action action;
    private static Push push;

    /**
     * Sent as PROTOCOL_VERSION in every report built here.
     */
    private static final String PROTOCOL_VERSION = "1.2.0";     // 协议版本号
    private static final String GPS_TYPE = "gaode";             // 高德定位

    /**
     * 安装数据上报
     *
     * @return 返回上报protocol 协议
     */
    public static synchronized Install getInfoInstall() {
        // The full fill happens only once. MEID, the versions, canal and the device model keep
        // their first-call values for the life of the process.
        if (install == null) {
            install = new Install();
            initInstall();
        } else {
            // Refreshes only the user name and the time, because an install report carries no
            // location.
            install.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
            install.setTIME(String.valueOf(System.currentTimeMillis()));
        }
        return install;
    }

    private static void initInstall() {
        install.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
        install.setMEID(DeviceHelper.getDeviceIdMD5());
        install.setTIME(String.valueOf(System.currentTimeMillis()));
        install.setTYPE("INSTALL");
        install.setAPP_CODE("dfsk");
        install.setAPP_VERSION(PackageHelper.getVersionName());
        install.setPROTOCOL_VERSION(PROTOCOL_VERSION);
        // The version is stored as an int in preferences and turned into its decimal string, e.g.
        // 3 becomes "3".
        install.setSOURCE_VERSION(PreferenceManager.INSTANCE.getInt(ConfigName.INSTANCE.getZIP_VERSION()) + "");
        install.setCanal(App.channel);
        install.setBrand(DeviceHelper.getBrand());
        install.setPhoneType(DeviceHelper.getSystemModel());
        install.setOsVersion(DeviceHelper.getSystemVersion());
    }

    /**
     * 启动数据上报
     */
    public static synchronized Start getInfoStart() {
        if (start == null) {
            start = new Start();
            initInfoStart();
        } else {
            // Altitude is not refreshed here, unlike the gather report, so it keeps the first
            // call's value.
            start.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
            start.setLongitude(App.longitude);
            start.setLatitude(App.latitude);
            start.setTIME(String.valueOf(System.currentTimeMillis()));
        }
        return start;
    }

    /**
     * Fills a startup report, which has GPS fields but no data payload.
     */
    private static void initInfoStart() {
        start.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
        start.setMEID(DeviceHelper.getDeviceIdMD5());
        start.setTIME(String.valueOf(System.currentTimeMillis()));
        start.setTYPE("STARTUP");
        start.setAPP_CODE("dfsk");
        start.setAPP_VERSION(PackageHelper.getVersionName());
        start.setPROTOCOL_VERSION(PROTOCOL_VERSION);
        start.setSOURCE_VERSION(PreferenceManager.INSTANCE.getInt(ConfigName.INSTANCE.getZIP_VERSION()) + "");
        start.setCanal(App.channel);
        start.setGps_type(GPS_TYPE);
        start.setLongitude(App.longitude);
        start.setLatitude(App.latitude);
        start.setAltitude(App.altitude);
    }

    /**
     * 行为采集 上报
     *
     * @return 返回上报protocol 协议
     */
    public static synchronized Action getInfoAction(Object data) {
        // A gather report refreshes UID, all three coordinates and TIME on each later call.
        if (action == null) {
            action = new Action();
            initInfoAction(data);
        } else {
            action.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
            action.setLongitude(App.longitude);
            action.setLatitude(App.latitude);
            action.setAltitude(App.altitude);
            action.setTIME(String.valueOf(System.currentTimeMillis()));
            // A null payload keeps the previous call's data rather than clearing it. For example,
            // getInfoAction(x) followed by getInfoAction(null) returns a report still holding x.
            if (data != null) {
                action.setData(data);
            }
        }
        return action;
    }

    private static void initInfoAction(Object data) {
        action.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
        action.setMEID(DeviceHelper.getDeviceIdMD5());
        action.setTIME(String.valueOf(System.currentTimeMillis()));
        action.setTYPE("GATHER");
        action.setAPP_CODE("dfsk");
        action.setAPP_VERSION(PackageHelper.getVersionName());
        action.setPROTOCOL_VERSION(PROTOCOL_VERSION);
        action.setSOURCE_VERSION(PreferenceManager.INSTANCE.getInt(ConfigName.INSTANCE.getZIP_VERSION()) + "");
        action.setCanal(App.channel);
        action.setGps_type(GPS_TYPE);
        action.setLongitude(App.longitude);
        action.setLatitude(App.latitude);
        action.setAltitude(App.altitude);
        if (data != null) {
            action.setData(data);
        }
    }

    /**
     * 推送数据上报
     *
     * @return 返回上报protocol 协议
     */
    public static synchronized Push getInfoPush(Object data) {
        // Later calls refresh UID, location and TIME. Altitude stays as set on the first call.
        if (push == null) {
            push = new Push();
            initPush(data);
        } else {
            push.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
            push.setLongitude(App.longitude);
            push.setLatitude(App.latitude);
            push.setTIME(String.valueOf(System.currentTimeMillis()));
            // As with getInfoAction, passing null leaves the earlier payload in place.
            if (data != null) {
                push.setData(data);
            }
        }
        return push;
    }

    /**
     * Sets the same fields in the same order as initInfoAction; only the TYPE value differs, PUSH.
     */
    private static void initPush(Object data) {
        push.setUID(PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getUSERNAME()));
        push.setMEID(DeviceHelper.getDeviceIdMD5());
        push.setTIME(String.valueOf(System.currentTimeMillis()));
        push.setTYPE("PUSH");
        push.setAPP_CODE("dfsk");
        push.setAPP_VERSION(PackageHelper.getVersionName());
        push.setPROTOCOL_VERSION(PROTOCOL_VERSION);
        push.setSOURCE_VERSION(PreferenceManager.INSTANCE.getInt(ConfigName.INSTANCE.getZIP_VERSION()) + "");
        push.setCanal(App.channel);
        push.setGps_type(GPS_TYPE);
        push.setLongitude(App.longitude);
        push.setLatitude(App.latitude);
        push.setAltitude(App.altitude);
        if (data != null) {
            push.setData(data);
        }
    }
}
