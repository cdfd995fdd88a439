/*
 * Shared helpers for the map screens: checking whether any location provider is on, opening the
 * system location settings, and testing for blank strings.
 */
package cn.torderix.mobile.dongfeng.utils.amap;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 地图页共用：GPS 开关检测与设置页、空字符串判断
 */
public class AmapHelper {

    /** GPS 或网络定位任一开启即为开启 */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location being off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 打开系统的定位设置页 */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context, such as the application context,
        // where startActivity would otherwise throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Trims before measuring, so null, "" and "   " all return true, while " a " returns false.
     */
    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
