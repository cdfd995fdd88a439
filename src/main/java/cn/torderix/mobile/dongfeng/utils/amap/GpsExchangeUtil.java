/*
 * Converts a point from GCJ-02 to BD-09. The point is treated as plane coordinates, given a small
 * shift in polar form, and then offset.
 */
package cn.torderix.mobile.dongfeng.utils.amap;

/**
 * 坐标系转换：高德（GCJ-02）到百度（BD-09）
 */
public class GpsExchangeUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** 返回 {纬度, 经度} */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        // The radius is the point's distance from the origin plus a small latitude-dependent term.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // Returns latitude first, then longitude, the same order as the inputs.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
