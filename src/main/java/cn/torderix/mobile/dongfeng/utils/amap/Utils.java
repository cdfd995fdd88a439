/*
 * Formats a location fix as four labelled lines for logging.
 */
package cn.torderix.mobile.dongfeng.utils.amap;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果转日志文字
 */
public class Utils {

    public static String getLocationStr(AMapLocation location) {
        // A null fix gives null rather than empty text, so callers must check before printing.
        if (location == null) {
            return null;
        }
        return "经度: " + location.getLongitude() + "\n纬度: " + location.getLatitude()
                + "\n城市: " + location.getCity() + "\n地址: " + location.getAddress();
    }
}
